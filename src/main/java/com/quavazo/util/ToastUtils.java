package com.quavazo.util;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new one replaces the one showing, and cancelToast() takes it away.
 */
public class ToastUtils {
	private static Toast toast;

	public static void showShort(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	private static void show(Context context, String msg, int duration) {
		cancelToast();
		toast = Toast.makeText(context, msg, duration);
		toast.show();
	}
}
