/*
 * Shows the phone top-up screen and opens RechargeCardCheckActivity when one of four option rows
 * is tapped. Each row passes a different integer "type" extra, which tells that activity which
 * option was picked. onCreate sets the layout before calling initView, because initView finds the
 * rows by id in that layout.
 */
package cn.com.raltetro.jjh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.RechargeCardCheckActivity;

/**
 * 话费充值.
 */
public class RechargeFragment extends CommonFragment implements View.OnClickListener{
	// 移动
	private LinearLayout yidong;
	// 电信
	private LinearLayout dianxin;
	// 联通
	private LinearLayout liantong;
	// 充值卡
	private LinearLayout card;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setFragmentContentView(R.layout.phone_recharge);
		initView();

	}

	private void initView() {
		setLeftText("拨号");
		setLeftButton(this);
		setTitle("话费充值");
		setRightButton(false);
		// 移动
		yidong = (LinearLayout) findViewById(R.id.yidong_recharge);
		yidong.setOnClickListener(this);
		// 联通
		liantong = (LinearLayout) findViewById(R.id.liantong_recharge);
		liantong.setOnClickListener(this);
		// 电信
		dianxin = (LinearLayout) findViewById(R.id.dianxin_recharge);
		dianxin.setOnClickListener(this);
		//充值卡
		card = (LinearLayout) findViewById(R.id.card_recharge);
		card.setOnClickListener(this);

	}

	/**
	 * Every case builds the same explicit intent and differs only in its type value. A click from
	 * a view id not listed here falls through the switch and starts nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		//移动话费充值
		case R.id.yidong_recharge:
			intent.setClass(context, RechargeCardCheckActivity.class);
			// The codes are yidong 1, liantong 2, dianxin 4 and card 3, so they do not follow the
			// order of the cases. Match by value when changing the receiving activity.
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		//联通话费充值
		case R.id.liantong_recharge:
			intent.setClass(context, RechargeCardCheckActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		//电信话费充值
		case R.id.dianxin_recharge:
			intent.setClass(context, RechargeCardCheckActivity.class);
			intent.putExtra("type", 4);
			startActivity(intent);
			break;
		//充值卡
		case R.id.card_recharge:
		    intent.setClass(context, RechargeCardCheckActivity.class);
		    intent.putExtra("type", 3);
	        startActivity(intent);
			break;
		}
		
	}
}
