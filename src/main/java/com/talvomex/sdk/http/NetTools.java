/*
 * Static network helpers: a flat map-to-XML serializer, checks for an active network and its kind,
 * and the entry point that runs a request off the calling thread. getNetData hands its arguments
 * to a RequestRunner on a new Thread. That runner builds a RequestTask, which makes the HTTP call
 * through HttpEngine and passes the response text to the listener.
 */
package com.talvomex.sdk.http;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.Map;

public class NetTools {
	
	public static final String NETTYPE_CMNET = "NETTYPE_CMNET";
	public static final String NETTYPE_CMWAP = "NETTYPE_CMWAP";
	public static final String NETTYPE_WIFI = "NETTYPE_WIFI";
	public static final String NETTYPE_UNKNOW = "NETTYPE_UNKNOW";
	/**
	 * MAP转换成XML格式
	 * 
	 * */
	public static String Map2String(Map map){
		// Each entry becomes <key>value</key> inside <request>, in the map's iteration order and
		// inserted as-is; for example {a=1} gives <request><a>1</a></request>. An empty map
		// returns null, and a null map throws.
		if (!map.isEmpty()) {
			StringBuilder build = new StringBuilder();
			build.append("<request>");
			for (Object key : map.keySet()) {
				build.append("<" + key + ">" + map.get(key) + "</" + key + ">");
			}
			build.append("</request>");
			return build.toString();
		}
		return null;
	}
	
	/**
	 * 检测是否有网络
	 * 
	 * */
	public static boolean detect(Context context) {  
		boolean result = false;
	    //获得网络连接服务  
	    ConnectivityManager connectivity = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
	    if (connectivity == null) {  
	    	result = false;  
	    } else {  
	    	NetworkInfo info = connectivity.getActiveNetworkInfo();  
	        if (info != null && info.isAvailable()) {  
	            result = true;  
	        }
	    }  
	    return result;
	}
	
	/**
	 * 开始请求网络数据
	 * 
	 * */
	public static void getNetData(RequestTaskInterface listener, String url, String data, String method, Context context) {
			RequestRunner runnable = new RequestRunner(listener, url, data, method, context);  
			new Thread(runnable).start();  
	}
	
	public static String getNetworkType(Context context) {  
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(null != manager) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			// Only a connected network is classified. WIFI is matched by its exact type name, and
			// any other connected type is looked up in the telephony carriers table.
			if(null != info && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED){
				if(info.getTypeName().equals("WIFI")) {
					return NETTYPE_WIFI;
				} else {
					Uri uri = Uri.parse("content://telephony/carriers");
					Cursor c = null;
					try {
					// Reads the name of the current APN row. A name other than cmnet or cmwap, an
					// empty result, or a SecurityException when access is refused all end as
					// NETTYPE_UNKNOW.
					c = context.getContentResolver().query(uri,new String[]{"name"}, "current=1", null, null);
					if (c != null && c.moveToFirst()) {
					     String netName = c.getString(0);     //返回结果实例，cmwap，cmnet
					     if(netName.equalsIgnoreCase("cmnet")) {
					    	 return NETTYPE_CMNET;
							} else if(netName.equalsIgnoreCase("cmwap")) {
							 return NETTYPE_CMWAP;
							}
						}
					} catch (SecurityException e) {
						return NETTYPE_UNKNOW;
					} finally {
						if (c != null) {
							c.close();
						}
					}
					}
				}
			}
			return NETTYPE_UNKNOW;
		}
}
