/*
 * Builds the settings screen and listens for taps on three rows. Only the account-balance row has
 * a case in onClick: when the user is logged in, it swaps in CheckMoneyFragment. The layout must
 * be set in onCreate before initView, because the rows are looked up by id in it.
 */
package cn.com.raltetro.jjh.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.raltetro.jjh.R;

/**
 * 设置界面
 * 
 */

public class SettingViewFragment extends CommonFragment implements View.OnClickListener {
	// 账户余额
	private LinearLayout accountBalanceView;
	
	private LinearLayout huZhuanView;
	private LinearLayout bindingView;

 
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setFragmentContentView(R.layout.setting);
		// 初始化控件
		initView();
	}

	protected void initView() {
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
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 账户余额
		case R.id.account_blance_view:

			// 如果登录，跳转到账户余额页面
			if (isHasLogin) {
				// When isHasLogin is false, the tap does nothing at all.
				CheckMoneyFragment mCheckMoneyFragment = new CheckMoneyFragment();
				// Replaces the content of the phone_tab container and then asks the host to show
				// its tab bar.
				context.changeFragment(mCheckMoneyFragment, R.id.phone_tab);
				context.showTab();
				// Build.VERSION.SDK is the API level as a string, so it is parsed before
				// comparing. The zoom transition is only applied when that level is above 5.
				if (Integer.valueOf(Build.VERSION.SDK) > 5) {
					context.overridePendingTransition(R.animator.zoomin, R.animator.zoomout);
				}

			}

			break;

		default:
			// Taps on huZhuanView and bindingView land here and have no effect.
			break;
		}
	}

}
