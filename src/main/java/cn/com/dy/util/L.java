package cn.com.dy.util;

import android.util.Log;

/**
 * Log lines tagged with the simple name of the calling class.
 */
public class L {

	public static void v(Class<?> clazz, String msg) {
		Log.v(clazz.getSimpleName(), msg);
	}

	public static void d(Class<?> clazz, String msg) {
		Log.d(clazz.getSimpleName(), msg);
	}
}
