// Stand-in for the payment plug-ins (UnionPay, Alipay): billing. It takes no money and answers
// unpaid: the caller's onActivityResult gets the extra "pay_result" = "fail". Only test code may
// set paidForTests, to answer "success" for an order that has a tn.
package com.payplugin.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class PayPlugin {
	/** Test code only: makes the plug-in answer "success". */
	public static boolean paidForTests = false;

	/**
	 * Starts paying the order tn; the answer reaches caller.onActivityResult(requestCode,
	 * RESULT_OK, data) on the main thread, as a plug-in's screen would return it.
	 */
	public static void startPay(final Activity caller, String tn, final int requestCode) {
		boolean paid = paidForTests && tn != null && tn.length() > 0;
		final Intent data = new Intent().putExtra("pay_result", paid ? "success" : "fail");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					Method result = Activity.class.getDeclaredMethod("onActivityResult",
							int.class, int.class, Intent.class);
					result.setAccessible(true);
					result.invoke(caller, requestCode, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
