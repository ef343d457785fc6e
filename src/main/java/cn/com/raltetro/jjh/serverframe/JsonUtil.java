/*
 * Turns server replies that carry "status" and "result" fields into JSON objects, and wraps
 * requests sent through AsyncTaskUtils.doAsync. The three parse helpers differ only in how they
 * treat a non-ok status: getJsonObject passes the server text to T.showLong, getJsonObjectNoTip
 * stays silent, and getJsonObjectNotNull skips the check. Each request helper builds its parameter
 * map with MapUtils.getHashMapNoAc. It then reports through a Handler message, through a
 * caller-owned collection filled before that message, or through a static field. Most list helpers
 * flatten every field of each array element into a string entry of a HashMap.
 */
package cn.com.raltetro.jjh.serverframe;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.dy.util.T;
import cn.com.raltetro.jjh.enu.AddressEnum;

import com.quavazo.util.LogForHjw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	public static final String TAG = "JsonUtil";

	/**
	 * Returns the parsed object only when status is "ok". Any other status sends the "result" text
	 * to T.showLong and returns null, and malformed JSON returns null after printing the stack
	 * trace.
	 */
	public static JSONObject getJsonObject(Context context, String result) {
		JSONObject reObject;
		try {
			reObject = new JSONObject(result);

			if (reObject != null) {
				if (reObject != null && (result != null)) {
					LogForHjw.e(TAG, reObject
							.optString("status"));
					LogForHjw.e(TAG, reObject
							.optString("result"));
				}

				// optString gives "" for a missing status, so a reply without one is treated as a
				// failure.
				if (reObject.optString("status")
						.equals("ok")) {
				} else {
					T.showLong(
							context,
							reObject.optString("result"));
					reObject = null;
				}
			}
			return reObject;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Applies the same status rule but does not show the server text; only a parse failure shows a
	 * toast through ToastUtils.
	 */
	public static JSONObject getJsonObjectNoTip(Context context, String result) {
		JSONObject reObject;
		try {
			reObject = new JSONObject(result);

			if (reObject != null) {
				if (reObject != null && (result != null)) {
					LogForHjw.e(TAG, reObject
							.optString("status"));
					LogForHjw.e(TAG, reObject
							.optString("result"));
				}

				if (reObject.optString("status")
						.equals("ok")) {
				} else {
					reObject = null;
				}
			}
			return reObject;
		} catch (JSONException e) {
			ToastUtils.makeText(context, "连接异常，请稍候再试！");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Accepts any well-formed reply whatever its status; a parse failure shows the toast and
	 * returns null.
	 */
	public static JSONObject getJsonObjectNotNull(Context context, String result) {
		JSONObject reObject;
		try {
			reObject = new JSONObject(result);
			return reObject;
		} catch (JSONException e) {
			ToastUtils.makeText(context, "连接异常，请稍候再试！");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Shared by every getValuesObject call. The callback writes the "result" text of a status-ok
	 * reply here, and onFailed resets it to an empty string.
	 */
	static String result = "";

	public static String getValuesObject(final Context context,
			String[] keyArray, Object[] valueArray) {

		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keyArray,
				valueArray);

		new AsyncTaskUtils(context).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				PromptManager.closeProgressDialog();
				JSONObject reObject = getJsonObject(context, result);
				if (reObject != null) {
					JsonUtil.result = reObject.optString("result");
				}
			}

			@Override
			public void onFailed(String error) {
				result = "";
			}
		}, false, context, null);
		// Returns what the field holds at this moment, and the callback writes that value only
		// once it has run.
		return result;

	}

	/**
	 * Shared flag written by the callbacks of both boolean doAction overloads.
	 */
	static boolean actionSucceeded = false;

	public static boolean doAction(Context context, String[] keyArray,
			Object[] valueArray, boolean show) {
		// Defaults tip to true, so a non-ok status shows the server text.
		return doAction(context, keyArray, valueArray, show, true);
	}

	public static boolean doAction(final Context context, String[] keyArray,
			Object[] valueArray, boolean show, final boolean tip) {
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keyArray,
				valueArray);

		// The context goes to doAsync's fourth argument only when show is true; otherwise null is
		// passed there.
		new AsyncTaskUtils(context).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				PromptManager.closeProgressDialog();
				JSONObject reObject;
				// tip decides whether a non-ok status shows the server text before the flag is set
				// false.
				if (tip) {
					reObject = JsonUtil.getJsonObject(context, result);
				} else {
					reObject = JsonUtil.getJsonObjectNoTip(context, result);
				}
				if (reObject != null) {
					actionSucceeded = true;
				} else {
					actionSucceeded = false;
				}
			}

			@Override
			public void onFailed(String error) {
				actionSucceeded = false;
			}
		}, false, (show ? context : null), null);
		// Returns the shared flag as it stands when doAsync returns.
		return actionSucceeded;
	}

	/**
	 * Sends an empty message with what only for a status-ok reply. A non-ok status or onFailed
	 * sends nothing, so on failure the caller gets no message.
	 */
	public static void doAction(final Context context, String[] keyArray,
			Object[] valueArray, boolean show, final Handler mHandler,
			final int what) {
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keyArray,
				valueArray);

		new AsyncTaskUtils(context).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				PromptManager.closeProgressDialog();
				JSONObject reObject = getJsonObject(context, result);
				if (reObject != null) {
					mHandler.sendEmptyMessage(what);
				}
			}

			@Override
			public void onFailed(String error) {
			}
		}, false, (show ? context : null), null);

	}

	/**
	 * Sends whatSucess for a status-ok reply and whatFaile for a non-ok or unparseable one;
	 * onFailed sends neither.
	 */
	public static void doAction(final Context context, String[] keyArray,
			Object[] valueArray, boolean show, final Handler mHandler,
			final int whatSucess, final int whatFaile, final boolean tip) {
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keyArray,
				valueArray);

		new AsyncTaskUtils(context).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				PromptManager.closeProgressDialog();
				JSONObject reObject;
				if (tip) {
					reObject = getJsonObject(context, result);
				} else {
					reObject = getJsonObjectNoTip(context, result);
				}

				if (reObject != null) {
					mHandler.sendEmptyMessage(whatSucess);
				} else {
					mHandler.sendEmptyMessage(whatFaile);
				}
			}

			@Override
			public void onFailed(String error) {
			}
		}, false, (show ? context : null), null);

	}

	/**
	 * Flattens each element of the "result" array into a string map and puts any element whose
	 * is_default value is "1" at the front, so elements A(0), B(1), C(0) end up as B, A, C. The
	 * message carrying the list is sent even when the reply fails, and then the list is empty.
	 */
	public static void getListAction(final Context context, String[] keyArray,
			Object[] valueArray, boolean show, final Handler mHandler,
			final int what) {
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keyArray,
				valueArray);

		new AsyncTaskUtils(context).doAsync(map, new AsyncTaskUtils.ICallBack() {
			// Created once per callback object, so each request fills its own list.
			LinkedList<HashMap<String, Object>> linkedList = new LinkedList<HashMap<String, Object>>();

			@Override
			public void onSuccess(String result) {
				PromptManager.closeProgressDialog();
				JSONObject reObject = getJsonObjectNoTip(context, result);
				if (reObject != null) {
					JSONArray array = reObject
							.optJSONArray("result");
					for (int i = 0; i < array.length(); i++) {
						HashMap<String, Object> data = new HashMap<String, Object>();
						JSONObject object = array.optJSONObject(i);

						Iterator<String> keys = object.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							// optString turns numbers and nested objects into their text, so every
							// value stored is a String.
							String value = object.optString(key);
							data.put(key, value);
						}
						// the default entry goes to the front of the list
						if (data.get(AddressEnum.is_default.name()).toString()
								.equals("1")) {

							linkedList.addFirst(data);
						} else {
							linkedList.addLast(data);
						}
					}
				}
				Message msg = new Message();
				msg.what = what;
				msg.obj = linkedList;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFailed(String error) {
			}
		}, false, (show ? context : null), null);

	}

	/**
	 * Appends to the caller's list without clearing it, then sends what, so the list is complete
	 * when the message goes out. A non-ok or unparseable reply sends 2008 and leaves the list
	 * unchanged.
	 */
	public static void getArrayListAction(final Context context,
			String[] keyArray, Object[] valueArray, boolean show,
			final Handler mHandler, final int what,
			final ArrayList<HashMap<String, Object>> list) {
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keyArray,
				valueArray);

		new AsyncTaskUtils(context).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				JSONObject reObject = JsonUtil
						.getJsonObjectNoTip(context, result);
				if (reObject != null) {
					JSONArray array = reObject
							.optJSONArray("result");
					for (int i = 0; i < array.length(); i++) {
						HashMap<String, Object> data = new HashMap<String, Object>();
						JSONObject object = array.optJSONObject(i);
						Iterator<String> keys = object.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							String value = object.optString(key);
							data.put(key, value);
						}
						list.add(data);
					}

					Message msg = new Message();
					msg.what = what;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2008;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailed(String error) {
			}
		}, false, (show ? context : null), null);

	}

	/**
	 * Follows the same flow as the overload above, but takes a ready parameter map instead of
	 * building one from key and value arrays.
	 */
	public static void getArrayListAction(final Context context,
			HashMap<String, Object> map, boolean show, final Handler mHandler,
			final int what, final ArrayList<HashMap<String, Object>> list) {

		new AsyncTaskUtils(context).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				JSONObject reObject = JsonUtil
						.getJsonObjectNoTip(context, result);
				if (reObject != null) {
					JSONArray array = reObject
							.optJSONArray("result");
					for (int i = 0; i < array.length(); i++) {
						HashMap<String, Object> data = new HashMap<String, Object>();
						JSONObject object = array.optJSONObject(i);
						Iterator<String> keys = object.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							String value = object.optString(key);
							data.put(key, value);
						}
						list.add(data);
					}

					Message msg = new Message();
					msg.what = what;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2008;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailed(String error) {
			}
		}, false, (show ? context : null), null);

	}

	/**
	 * Follows the same flow as the ArrayList overload, but appends each flattened element to the
	 * end of the caller's LinkedList.
	 */
	public static void getArrayListAction(final Context context,
			String[] keyArray, Object[] valueArray, boolean show,
			final Handler mHandler, final int what,
			final LinkedList<HashMap<String, Object>> list) {
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keyArray,
				valueArray);

		new AsyncTaskUtils(context).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				JSONObject reObject = JsonUtil
						.getJsonObjectNoTip(context, result);
				if (reObject != null) {
					JSONArray array = reObject
							.optJSONArray("result");
					for (int i = 0; i < array.length(); i++) {
						HashMap<String, Object> data = new HashMap<String, Object>();
						JSONObject object = array.optJSONObject(i);
						Iterator<String> keys = object.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							String value = object.optString(key);
							data.put(key, value);
						}
						list.addLast(data);
					}

					Message msg = new Message();
					msg.what = what;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2008;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailed(String error) {
			}
		}, false, (show ? context : null), null);

	}

	/**
	 * Copies each field of the "result" object into the caller's map as text, then sends susess.
	 * If "result" is not an object, the map stays unchanged but susess is still sent. A non-ok or
	 * unparseable reply sends faile instead; note that faile comes before susess in the parameter
	 * list.
	 */
	public static void getHashMapAction(final Context context,
			String[] keyArray, Object[] valueArray, boolean show,
			final Handler mHandler, final int faile, final int susess,
			final HashMap<String, Object> maps) {
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keyArray,
				valueArray);

		new AsyncTaskUtils(context).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				JSONObject reObject = JsonUtil
						.getJsonObjectNoTip(context, result);
				if (reObject != null) {
					JSONObject object = reObject
							.optJSONObject("result");
					if (object != null) {
						Iterator<String> keys = object.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							String value = object.optString(key);
							maps.put(key, value);
						}
					}
					Message msg = new Message();
					msg.what = susess;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = faile;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailed(String error) {
			}
		}, false, (show ? context : null), null);

	}

	/**
	 * Builds a three-entry row for each element: "pro" holds a fixed label, "starttime" comes from
	 * createtime, and "cost" is money with a fixed unit suffix appended, so money "50" gives "50"
	 * plus the suffix. what is sent even when the reply fails, and the list is then left
	 * unchanged.
	 */
	public static void getPayInArrayListAction(final Context context,
			String[] keyArray, Object[] valueArray, boolean show,
			final Handler mHandler, final int what,
			final ArrayList<HashMap<String, Object>> list) {
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keyArray,
				valueArray);

		new AsyncTaskUtils(context).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				PromptManager.closeProgressDialog();
				JSONObject reObject = JsonUtil
						.getJsonObjectNoTip(context, result);
				if (reObject != null) {
					JSONArray array = reObject
							.optJSONArray("result");
					for (int i = 0; i < array.length(); i++) {
						HashMap<String, Object> data = new HashMap<String, Object>();
						JSONObject object = array.optJSONObject(i);
						// optString yields "" for a missing createtime or money, so in that case
						// cost holds the suffix alone.
						String value = object.optString("createtime");
						String value2 = object.optString("money");
						data.put("pro", "充值");
						data.put("starttime", value);
						data.put("cost", value2 + "元");
						list.add(data);
					}
				}

				Message msg = new Message();
				msg.what = what;
				mHandler.sendMessage(msg);

			}

			@Override
			public void onFailed(String error) {
			}
		}, false, (show ? context : null), null);

	}

	/**
	 * Works like the LinkedList overload, except that a "products" field holding an array becomes
	 * an ArrayList of string maps, one per product, instead of text. For example,
	 * {"id":3,"products":[{"n":"a"}]} becomes id "3" and products [{n "a"}]. A non-ok or
	 * unparseable reply sends 2008.
	 */
	public static void getMapArrayListAction(final Context context,
			String[] keyArray, Object[] valueArray, boolean show,
			final Handler mHandler, final int what,
			final LinkedList<HashMap<String, Object>> list) {
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keyArray,
				valueArray);

		new AsyncTaskUtils(context).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				JSONObject reObject = JsonUtil
						.getJsonObjectNoTip(context, result);
				if (reObject != null) {
					JSONArray array = reObject
							.optJSONArray("result");
					for (int i = 0; i < array.length(); i++) {
						HashMap<String, Object> data = new HashMap<String, Object>();
						JSONObject object = array.optJSONObject(i);
						Iterator<String> keys = object.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							// "products" holds a nested array of objects
							if (key.equals("products")) {
								JSONArray proarray = object.optJSONArray(key);
								ArrayList<HashMap<String, Object>> list1 = new ArrayList<HashMap<String, Object>>();
								// When products is not an array, the key is left out of the row
								// entirely.
								if (proarray != null) {
									for (int j = 0; j < proarray.length(); j++) {
										JSONObject proObject = proarray
												.optJSONObject(j);
										Iterator<String> prokeys = proObject
												.keys();

										HashMap<String, Object> map = new HashMap<String, Object>();
										while (prokeys.hasNext()) {
											String prokey = prokeys.next();
											String value = proObject
													.optString(prokey);
											map.put(prokey, value);
										}
										list1.add(map);
									}

									data.put(key, list1);
								}

							} else {
								String value = object.optString(key);
								data.put(key, value);
							}
						}
						list.addLast(data);
					}
					Message msg = new Message();
					msg.what = what;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2008;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailed(String error) {
			}
		}, false, (show ? context : null), null);

	}

}
