/*
 * Volley request that POSTs form parameters to the app's single server URL and attaches the saved
 * cookie when one exists. It hands the raw response body, as a string, to the caller's listener.
 */
package cn.com.raltetro.jjh.app;

import android.content.Context;

import cn.com.dy.util.HttpConnectDispose;
import cn.com.dy.util.L;
import cn.com.raltetro.jjh.serverframe.CookieUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class HttpTask extends Request<String> {
	public static final String URL = HttpConnectDispose.url;
	private final Response.Listener<String> mListener;
	private Map<String, String> map;
	private Context context;
	private boolean isGetCookie = false;

	public HttpTask(Context context,boolean isGetCookie,Map<String, String> map,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// Every request goes to the same endpoint by POST; the map's entries become the form body
		// through getParams.
		super(Method.POST, URL, errorListener);
		this.map = map;
		this.isGetCookie = isGetCookie;
		this.mListener = listener;
		this.context = context;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = null;
		// A null or empty map falls back to Volley's default parameters, so no form body is built.
		if (map != null && map.size() > 0) {
			String text = map.toString();
			L.v(getClass(), text);
			params = map;
		} else {
			params = super.getParams();
		}
		return params;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		String cookies = CookieUtils.getCookie(context);
		Map<String, String> headers = null;
		// When a cookie exists, only the Cookie header is sent; otherwise Volley's default headers
		// are used.
		if (cookies != null && cookies.length() > 0) {
			L.v(this.getClass(), "cookies===" + cookies);
			headers = new HashMap<String, String>();
			headers.put("Cookie", cookies);
		}else{
			headers = super.getHeaders();
		}
		return headers;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decoded with the charset named in the response headers, and the cache entry is
			// derived from those same headers. An unsupported charset yields a ParseError instead
			// of a string.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			L.v(getClass(), jsonString);
			return Response.success(jsonString,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}

}
