/*
 * Settings menu. Each row opens another screen. Checking the balance requires login, and the login
 * flag is re-read from preferences in onResume, so a login done on another screen counts when the
 * user comes back.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.dy.util.PreferenceUtils;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.util.CustomDialogUtil;

public class SettingView extends BaseActivity implements View.OnClickListener
{

	private LinearLayout accountBalanceView;
	private LinearLayout huZhuanView;
	private LinearLayout bindingView;
	/**
	 * Cached copy of the "islogin" preference. It defaults to false when the preference has never
	 * been set.
	 */
	private boolean isLogin;
	private LinearLayout recharge_layout;
	private LinearLayout rates_layout;
	private LinearLayout help_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initView();

		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshed on every resume instead of once in onCreate, so it reflects logins done on
		// screens opened from here.
		isLogin=PreferenceUtils.getPrefBoolean(this, "islogin", false);
	}

	protected void initView()
	{
		setLeftText("拨号");
		setLeftButton(this);
		setTitle("设置");
		setRightButton(false);
		accountBalanceView = (LinearLayout) findViewById(R.id.account_blance_view);
		accountBalanceView.setOnClickListener(this);
		huZhuanView = (LinearLayout) findViewById(R.id.HuZhuan_view);
		huZhuanView.setOnClickListener(this);
		bindingView = (LinearLayout) findViewById(R.id.binding_view);
		bindingView.setOnClickListener(this);
		recharge_layout = (LinearLayout) findViewById(R.id.recharge_layout);
		recharge_layout.setOnClickListener(this);
		rates_layout = (LinearLayout) findViewById(R.id.rates_layout);
		rates_layout.setOnClickListener(this);
		help_layout = (LinearLayout) findViewById(R.id.help_layout);
		help_layout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		Intent intent;
		switch (id)
		{
		case R.id.left:
			finish();
			break;
		// The only row gated on login. The others open their screens directly.
		case R.id.account_blance_view:
			//查询余额
			if (!isLogin)
			{
				// Without a login, CustomDialogUtil.showLogin is shown and returning skips
				// starting the balance screen.
				CustomDialogUtil.showLogin(this, "设置");
				return;
			}
			intent = new Intent();
			intent.setClass(this, Check_moneyActivity.class);
			startActivity(intent);
			break;
		case R.id.HuZhuan_view://话转
			intent = new Intent();
			intent.setClass(this, MoneyHuZhuan_Activity.class);
			startActivity(intent);
			break;
		case R.id.binding_view://修改绑定手机号
			intent = new Intent();
			intent.setClass(this, Modified_number.class);
			startActivity(intent);
			break;
		case R.id.rates_layout://资费
			intent = new Intent();
			intent.setClass(this, RatesExplainActivity.class);
			startActivity(intent);
			break;
		case R.id.recharge_layout://充值说明
			intent = new Intent();
			intent.setClass(this, RechargeExplainActivity.class);
			startActivity(intent);
			break;
		case R.id.help_layout://使用帮助
			intent = new Intent();
			intent.setClass(this, UseHelpExplainActivity.class);
			startActivity(intent);
			break;
		default:

			break;
		}

	}
}
