/*
 * Screen that only shows the dianxin_recharge layout, with no behaviour of its own.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.com.raltetro.jjh.R;

public class Dianxin_recharge extends Activity {
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianxin_recharge);	
	};
}
