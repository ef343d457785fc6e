package cn.com.raltetro.jjh.pay;

import android.app.Activity;

import com.payplugin.standin.PayPlugin;

/**
 * UnionPay: pays an order's tn through the payment plug-in, which answers in the activity's
 * onActivityResult with the extra "pay_result" (success, fail or cancel).
 */
public class UpPayUtil {
	private static final int REQUEST_CODE = 10;

	public static void pay(Activity activity, String tn) {
		PayPlugin.startPay(activity, tn, REQUEST_CODE);
	}
}
