/*
 * Shows a toast with the given text straight away, for either the short or the long duration.
 */
package cn.com.dy.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts.
 */
public class T {

	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
