/*
 * Shows the card_recharge layout and does nothing else.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.com.raltetro.jjh.R;

public class Card_recharge extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_recharge);
	}

}
