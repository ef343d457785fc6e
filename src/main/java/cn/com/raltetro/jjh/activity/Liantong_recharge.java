/*
 * Shows a screen by inflating the liantong_recharge layout, with no other setup or event handling.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.com.raltetro.jjh.R;

public class Liantong_recharge extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liantong_recharge);
	}
	
}
