/*
 * Holds process-wide static state about the device and client: phone number, version, IMSI, model,
 * resolution and download byte counters. It also answers two network questions through Android's
 * ConnectivityManager. DownloadEngine copies these fields into request headers, so they must be
 * filled in before requests go out. getNetworkType tells Wi-Fi from mobile, and for mobile it
 * reads the name of the current APN row to tell the two named access points apart.
 */
package com.talvomex.sdk.common;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

public class Common {

	public static final String NETTYPE_WIFI = "NETTYPE_WIFI";
	public static final String NETTYPE_CMNET = "NETTYPE_CMNET";
	public static final String NETTYPE_CMWAP = "NETTYPE_CMWAP";
	public static final String NETTYPE_UNKNOW = "NETTYPE_UNKNOW";

	public static String iMyPhoneNumber = "";
	public static String iVersion = "";
	public static String iPlatform = "Android";
	public static String iImsi = "";
	public static String iModel = "";
	public static String iResolution = "480*800";
	/**
	 * Set by DownloadEngine.getResponseMsg from the response Content-Length, which
	 * HttpURLConnection reports as -1 when the server sends none.
	 */
	public static double iDownloadFileSize = 0d;
	/**
	 * getResponseMsg adds each chunk it writes to file to this value and never resets it, so the
	 * count keeps growing across downloads.
	 */
	public static double iDownloadFileCurrentSize = 0d;

	public static String iAgentId = "";
	// 显示号码前缀
	public static String iShowNumberPrefix = "";
	// 隐藏号码前缀
	public static String iHideNumberPrefix = "";

	/**
	 * Returns true only when there is an active network and it reports itself available; with no
	 * active network it returns false.
	 */
	public static boolean detect(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;
		if (connectivityManager.getActiveNetworkInfo() != null)
			isConnected = connectivityManager.getActiveNetworkInfo()
					.isAvailable();
		else
			isConnected = false;
		return isConnected;

	}

	/**
	 * Returns NETTYPE_UNKNOW unless the active network is connected. For example, a connected
	 * mobile network whose current APN name is "CMWAP", in any letter case, yields NETTYPE_CMWAP.
	 */
	public static String getNetworkType(Context ctx) {
		String network = NETTYPE_UNKNOW;
		ConnectivityManager conMan = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan != null) {
			NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				if (activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
					if (activeNetwork.getTypeName().equals("WIFI")) {
						network = NETTYPE_WIFI;
					} else {
						Uri uri = Uri.parse("content://telephony/carriers");
						Cursor c = null;
						try {
							c = ctx.getContentResolver()
									.query(uri,
											new String[] { "name" },
											"current=1",
											null,
											null);
						} catch (SecurityException e) {
							// The APN table needs a permission that ordinary apps lack; the type
							// stays unknown.
						}
						// Only the first matching row's name is examined, and any name other than
						// the two checked leaves the type unknown.
						if (null != c && c.moveToFirst()) {
							String tmp = c.getString(0);
							if (tmp.equalsIgnoreCase("cmnet")) {
								network = NETTYPE_CMNET;
							} else if (tmp.equalsIgnoreCase("cmwap")) {
								network = NETTYPE_CMWAP;
							}
						}
						// The cursor is closed even when no row matched.
						if (null != c) {
							c.close();
						}
					}
				}
			}
		}
		return network;
	}
	
	
	
	/**
	 * Only builds the toast; the caller must call show() for it to appear.
	 */
	public static Toast showErrorInfo(Context aContext, String aErrorInfo)
	{
		return Toast.makeText(aContext, aErrorInfo, Toast.LENGTH_SHORT);
	}

}
