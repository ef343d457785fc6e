package cn.com.raltetro.jjh.pay;

import android.app.Activity;

import com.payplugin.standin.PayPlugin;

/**
 * Alipay: pays an order's tn through the payment plug-in, which answers in the activity's
 * onActivityResult with the extra "pay_result" (success, fail or cancel).
 */
public class Fiap {
	private static final int REQUEST_CODE = 11;
	private Activity activity;

	public Fiap(Activity activity) {
		this.activity = activity;
	}

	public void android_pay(String tn) {
		PayPlugin.startPay(activity, tn, REQUEST_CODE);
	}
}
