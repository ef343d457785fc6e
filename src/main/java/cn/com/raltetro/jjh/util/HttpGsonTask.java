/*
 * A Volley request, always sent to HttpConnectDispose.url, whose JSON reply Gson turns into an
 * object of the given class. parseNetworkResponse uses JSONUtil to check the result field. A
 * success reply becomes the parsed object; any other reply becomes a MyTipError carrying the msg
 * field. deliverResponse then hands the object to the listener.
 */
package cn.com.raltetro.jjh.util;

import android.content.Context;

import cn.com.dy.util.HttpConnectDispose;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class HttpGsonTask<T> extends Request<T> {
	private Context context;
	private Class<T> mClass;
	private Map<String, String> map;
	private Response.Listener<T> mListener;
	private Gson gson;

	public HttpGsonTask(Context context, Map<String, String> map, int method,
			Class<T> mClass, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, HttpConnectDispose.url, errorListener);
		this.context = context;
		this.map = map;
		this.mClass = mClass;
		this.mListener = listener;
		gson = new Gson();
	}

	/**
	 * @param context
	 * @param m
	 * @param clazz
	 * @param listener
	 * @param errorListener
	 */
	public HttpGsonTask(Context context, Map<String, String> m,
			Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		// DEPRECATED_GET_OR_POST makes Volley send a POST when getParams returns a body and a GET
		// otherwise.
		this(context, m, Method.DEPRECATED_GET_OR_POST,clazz, listener, errorListener);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// A null or empty map falls back to Volley's default, so no form body is sent.
		return (map != null && map.size() > 0) ? map : super.getParams();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return super.getHeaders();
	}

	@Override
	@SuppressWarnings("deprecation")
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result = null;
		try {
			// The bytes are decoded with the charset named in the Content-Type header.
			String body = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// jsonString is only the status word ("success"/"true"), so mClass is built from the
			// whole body.
			String jsonString = JSONUtil.getJsonString(context, body);
			if (jsonString != null) {
				result = Response.success(gson.fromJson(body, mClass),
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				JSONObject json = JSONUtil.getJson(context, body);
				String msg = json != null ? json.optString("msg") : null;
				// A body that is not valid JSON also ends up here, with a null message.
				result = Response.error(new MyTipError(msg));
			}
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}
}
