/*
 * Offers four top-up options, each of which opens RechargeCardCheckActivity with an integer "type"
 * extra naming the chosen option. The left title button closes the screen.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.raltetro.jjh.R;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each layout is a clickable option, routed through onClick by its view id.
	 */
	private LinearLayout yidong, liantong, dianxin, card;// 移动、联通、电信、卡充值
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_recharge);
		context = this;
		initView();
	}

	private void initView() {
		setLeftText("返回");
		setLeftButton(this);
		setTitle("话费充值");
		setRightButton(false);
		yidong = (LinearLayout) findViewById(R.id.yidong_recharge);
		yidong.setOnClickListener(this);
		liantong = (LinearLayout) findViewById(R.id.liantong_recharge);
		liantong.setOnClickListener(this);
		dianxin = (LinearLayout) findViewById(R.id.dianxin_recharge);
		dianxin.setOnClickListener(this);
		card = (LinearLayout) findViewById(R.id.card_recharge);
		card.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new Intent is built on every click; the left-button case never uses it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		// 移动
		case R.id.yidong_recharge:
			intent.setClass(context, RechargeCardCheckActivity.class);
			// Type codes do not follow click order: the three carriers use 1, 2 and 4, and card
			// top-up uses 3. Changing a value changes what the opened screen receives under
			// "type".
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		// 联通
		case R.id.liantong_recharge:
			intent.setClass(context, RechargeCardCheckActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		// 电信
		case R.id.dianxin_recharge:
			intent.setClass(context, RechargeCardCheckActivity.class);
			// This carrier is sent 4, not 3.
			intent.putExtra("type", 4);
			startActivity(intent);
			break;
		// 卡充值
		case R.id.card_recharge:
			intent.setClass(context, RechargeCardCheckActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		}
	}
}
