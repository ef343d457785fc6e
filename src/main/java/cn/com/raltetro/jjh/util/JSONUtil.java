/*
 * Checks server JSON replies for success. isSuccess and getJsonString both accept a result field
 * equal to "success" or to boolean true, and both treat a parse failure as failure. getJson only
 * parses, returning null when the text is not a JSON object.
 */
package cn.com.raltetro.jjh.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析工具类<br>
 * 具体判断JSON是否成功
 *
 */
public class JSONUtil {

	/**
	 * 
	 * 判断json是否成功
	 * @param result
	 * @return true:成功;false:失败
	 */
	public static boolean isSuccess(Context context,String result) {
		boolean flag = false;
		try {
			JSONObject json = new JSONObject(result);
			if (json != null) {
				if (json.optString("result").equals("success")||json.optBoolean("result")) {
					flag = true;
				}
			}
		} catch (JSONException e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	
	/**
	 * 
	 * 获取JSONObject。
	 * 解析失败时返回null
	 * @param result
	 * @return
	 */
	public static JSONObject getJson(Context context,String result) {
		JSONObject json = null;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 成功时获取result字段，否则返回null
	 * @param result
	 * @return
	 */
	public static String getJsonString(Context context,String result){
		String flag = null;
		try {
			JSONObject json = new JSONObject(result);
			if (json != null) {
				// {"result":true} returns "true", {"result":"success"} returns "success", and
				// {"result":"ok"} returns null.
				if (json.optString("result").equals("success")||json.optBoolean("result")) {
					flag = json.optString("result");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}
}
