/*
 * Reads and writes string settings in the private Config preferences file through one shared
 * editor. Each save commits synchronously, and each getter returns "0" when the key was never
 * saved.
 */
package cn.com.raltetro.jjh.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPStorage {
	
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	
	public SPStorage(Context ctx) {
		sp = ctx.getSharedPreferences("Config", Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	public void saveBuyNum(String buyNum){
		editor.putString("buy_num", buyNum);
		editor.commit();
	}
	
	public String getBuyNum(){
		return sp.getString("buy_num","0");
	}
	
	/**
	 * 保存版本号
	 * @param VersionCode
	 */
	public void saveVersionCode(String VersionCode){
		editor.putString("VersionCode", VersionCode);
		editor.commit();
	}
	
	/**
	 * 获取版本号
	 * @return
	 */
	public String getVersionCode(){
		return sp.getString("VersionCode","0");
	}

}
