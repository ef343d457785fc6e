package cn.com.raltetro.jjh.serverframe;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Keeps the shop session: the cookies set by the login answer are stored, and sent back as the
 * Cookie header of every later request.
 */
public class CookieUtils {
	private static final String PREFS = "cookie";
	private static final String KEY = "cookie";

	/**
	 * Stores the name=value part of each Set-Cookie header, joined as "a=1; b=2".
	 */
	public static void saveCookie(Context context, HttpResponse response) {
		StringBuilder cookie = new StringBuilder();
		for (Header header : response.getHeaders("Set-Cookie")) {
			if (cookie.length() > 0) {
				cookie.append("; ");
			}
			cookie.append(header.getValue().split(";")[0].trim());
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY, cookie.toString()).commit();
	}

	/**
	 * The stored cookie, or "" before any login.
	 */
	public static String getCookie(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
	}
}
