/*
 * Shows the logged-in number's card balance and points. On creation it builds the view, opens a
 * progress dialog and sends one balance query for the stored username; the callback closes the
 * dialog and fills two labels from the parsed XML reply. The title-bar left button and the
 * recharge button replace this fragment in the phone tab with the settings or the recharge
 * fragment, then show the tab bar and set a transition.
 */
package cn.com.raltetro.jjh.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dy.util.L;
import cn.com.dy.util.PreferenceUtils;
import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.enu.CodeEnum;
import cn.com.raltetro.jjh.enu.KeyEnum;
import cn.com.raltetro.jjh.serverframe.PromptManager;
import cn.com.raltetro.jjh.service.XMLParser;

import com.talvomex.sdk.http.RequestTaskInterface;
import com.talvomex.sdk.ui.TalvomexApi;

import java.util.HashMap;

/**
 * 账余额查询Fragment
 */
public class CheckMoneyFragment extends CommonFragment implements
		View.OnClickListener {
	private TextView MyNumber;
	private TextView account_blance;
	private TextView base_account_blance;
	private Button accounts_deatil;
	private Button recharge;
	private TalvomexApi mTalvomexApi;
	private String username;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentContentView(R.layout.check_account_balance);
		mTalvomexApi = TalvomexApi.getInstance();
		// Empty when no username is stored, and the query is still sent with that empty value.
		username = PreferenceUtils.getPrefString(context, "username", "");
		initView();
	}

	protected void initView() {
		setLeftText("设置");
		setTitle("话费余额查询");
		setRightButton(false);
		setLeftButton(this);

		MyNumber = (TextView) findViewById(R.id.MyNumber);
		account_blance = (TextView) findViewById(R.id.account_blance);
		base_account_blance = (TextView) findViewById(R.id.base_account_blance);
		accounts_deatil = (Button) findViewById(R.id.accounts_deatil);
		recharge = (Button) findViewById(R.id.recharge);
		accounts_deatil.setOnClickListener(this);
		recharge.setOnClickListener(this);
		MyNumber.setText(String.format(getString(R.string.Phone_Number),
				username));
		// The dialog opened here is closed only at the top of the query callback, before parsing,
		// so a reply that fails to parse does not leave it on screen.
		PromptManager.showCostomProgressDialog(context, null);
		submitQuery();

	}

	private void submitQuery() {
		mTalvomexApi.submitQuery(new RequestTaskInterface() {
			@Override
			public void postExecute(String arg0) {
				PromptManager.closeProgressDialog();
				// Any exception while reading the reply is printed and the labels keep their text.
				// That covers a missing code, balance or integral key (calling toString on null),
				// and a code that is not a number.
				try {
					HashMap<String, Object> hashMap = XMLParser.parseXml(arg0);
					int code = Integer.parseInt(hashMap
							.get(KeyEnum.code.name()).toString());
					L.d(
							getClass(),
							new StringBuilder(String.valueOf(CodeEnum.成功
									.getCode())).append("====")
									.append(CodeEnum.成功.toString()).toString());
					// 查询成功
					if (code == CodeEnum.成功.getCode()) {
						// Code 0: the balance and integral strings are put into the formatted
						// R.string.account and R.string.integral texts.
						String balance = hashMap.get(KeyEnum.balance.name())
								.toString();// 卡内余额
						String integral = hashMap.get(KeyEnum.integral.name())
								.toString();// 积分余额
						account_blance.setText(String.format(
								getString(R.string.account), balance));
						base_account_blance.setText(String.format(
								getString(R.string.integral), integral));
					} else if (code == CodeEnum.失败.getCode()) {
						// Code -1 is shared by several CodeEnum constants, so this branch also
						// runs for 密码错误. Any other nonzero code changes nothing on screen.
						T.showShort(context, "未知的错误！");
						account_blance.setText(String.format(
								getString(R.string.balance), "0"));
						base_account_blance.setText(String.format(
								getString(R.string.integral), "0"));
					}

				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}, context, username);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge:
			// A new fragment is created on each click and placed in R.id.phone_tab through the
			// host activity.
			RechargeFragment mRechargeFragment = new RechargeFragment();
			context.changeFragment(mRechargeFragment, R.id.phone_tab);
			context.showTab();
			setAnimationRightToLeft();
			break;
		case R.id.left:
			SettingViewFragment mSettingViewFragment = new SettingViewFragment();
			context.changeFragment(mSettingViewFragment, R.id.phone_tab);
			context.showTab();
			setAnimationLeftToRight();
			break;
		default:
			break;
		}

	}

	public void onDestroy() {
		super.onDestroy();

	}
}
