/*
 * Lets a logged-in user redeem a prepaid recharge card. The card number and password typed in are
 * sent through the SDK's submitChongzhi call, together with the stored username and the card type
 * from the launching intent. The reply is parsed as XML. On code "1", submitRecharge forwards the
 * returned balance to the server, and the outcome reaches the screen through mHandler. The shared
 * field tip carries the server message from the network callback to the handler, which opens
 * Check_moneyActivity on success or TipActivity on failure.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dy.util.L;
import cn.com.dy.util.PreferenceUtils;
import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.enu.KeyEnum;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.PromptManager;
import cn.com.raltetro.jjh.service.XMLParser;
import cn.com.raltetro.jjh.util.CustomDialogUtil;

import com.talvomex.sdk.http.RequestTaskInterface;
import com.talvomex.sdk.ui.TalvomexApi;

import java.util.HashMap;

public class RechargeCardCheckActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText recharge_phone;
	private EditText crad_password;
	private EditText recharge_money;

	private Button recharge;
	private TextView tipText;

	private Context context;
	private Handler mHandler;

	private String title;

	private int type;
	private String phone;
	private TalvomexApi mTalvomexApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_crad_check);
		context = this;
		// Type defaults to 1 when the extra is absent. Values 1, 2 and 4 put a label in front of
		// the recharge title string, 3 uses a plain title, and any other value leaves title null
		// when intitView applies it.
		type = getIntent().getIntExtra("type", 1);
		switch (type) {
		case 1:
			title = "移动" + getString(R.string.recharge_title);
			break;
		case 2:
			title = "联通" + getString(R.string.recharge_title);
			break;
		case 3:
			title = "充值";
			break;
		case 4:
			title = "电信" + getString(R.string.recharge_title);
			break;

		default:
			break;
		}

		// Created before any request is sent, because both the recharge callback and
		// JsonUtil.doAction are given this handler. What 1 is the success path and 0 the failure
		// path, and each reads the message left in tip.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case 1:
					// 提交充值的提示
					T.showLong(context, tip);
					PreferenceUtils.setPrefBoolean(context, "sp_is_recharge", true);// 充值成功之后就设置值
					Intent intent = new Intent(context, Check_moneyActivity.class);
					context.startActivity(intent);
					finish();
					setAnimationIn();
					break;
				case 0:// 失败的回调
					Intent intent1 = new Intent(context, TipActivity.class);
					intent1.putExtra("status", false);
					// The failure screen receives the server message text, not a numeric code,
					// under the "code" key.
					intent1.putExtra("code", tip);
					context.startActivity(intent1);
					setAnimationIn();
				default:
					break;
				}
			}

		};

		intitView();
		phone = PreferenceUtils.getPrefString(context, "username", "");
		mTalvomexApi = TalvomexApi.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so that a login completed on another screen applies to the next
		// tap on the recharge button.
		loggedIn = PreferenceUtils.getPrefBoolean(context, "islogin", false);
	}

	// 初始化
	private void intitView() {
		setTitle(title);
		setLeftText("返回");
		setLeftButton(this);
		setRightButton(false);
		recharge_phone = (EditText) findViewById(R.id.recharge_phone);
		crad_password = (EditText) findViewById(R.id.crad_password);
		recharge_money = (EditText) findViewById(R.id.recharge_money);

		money_layout = (LinearLayout) findViewById(R.id.money_layout);
		recharge = (Button) findViewById(R.id.recharge);

		tipText = (TextView) findViewById(R.id.tip);
		if (type != 3) {
			tipText.setVisibility(View.GONE);
		}
		recharge.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left:
			this.finish();
			break;
		case R.id.recharge:
			// Without a stored login no request is sent. Only the card number and password fields
			// are checked; the money field is never read.
			if (!loggedIn) {
				CustomDialogUtil.showLogin(context, "返回");
			} else {
				if (TextUtils.isEmpty(recharge_phone.getText())) {
					T.showShort(context, "请输入充值卡卡号！");
					return;
				}
				if (TextUtils.isEmpty(crad_password.getText())) {
					T.showShort(context, "请输入充值卡卡密！");
					return;
				}
				PromptManager.showCostomProgressDialog(context, null);
				// The arguments after the context are the stored username, the card number, the
				// card password, the constant "1", the card type as text and the constant "2".
				mTalvomexApi.submitChongzhi(new RequestTaskInterface() {
					@Override
					public void postExecute(String result) {
						PromptManager.closeProgressDialog();
						try {
							HashMap<String, Object> hashMap = XMLParser
									.parseXml(result);
							// msg is stored in tip before the code is checked, so both handler
							// branches can show it. A missing key makes toString throw, and the
							// catch turns that into the generic failure message.
							String msg = hashMap.get(KeyEnum.msg.name())
									.toString();
							tip = msg;
							String code = hashMap.get(KeyEnum.code.name())
									.toString();

							// Only the exact string "1" counts as success; for example, a code of
							// "0" or "-1" goes straight to the failure screen.
							if (code.equals("1")) {
								balance = hashMap
										.get(KeyEnum.balance.name()).toString();
								L.v(getClass(), code + "金额==========");
								submitRecharge(msg);
							} else {
								mHandler.sendEmptyMessage(0);
								return;
							}

						} catch (Exception e) {
							e.printStackTrace();
							tip = "充值失败！";
							mHandler.sendEmptyMessage(0);
						}
					}
				}, context, phone, recharge_phone.getText().toString(),
						crad_password.getText().toString(), "1", "" + type, "2");

			}
			break;
		default:
			break;
		}
	}

	// 提交充值的提示
	protected void submitRecharge(final String msg) {
		String[] keys = new String[] { "mod", "code", "op", "payin" };
		Object[] values = new Object[] { "phoneapi", "get", "payin", balance };
		// The handler goes to JsonUtil.doAction with 1 and 0, the same what values the handler
		// switches on for success and failure.
		JsonUtil.doAction(context, keys, values, true, mHandler, 1, 0, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * Set by the recharge callback before a message is sent, then read by mHandler.
	 */
	private String tip;

	/**
	 * Stays "0" until a successful card reply replaces it with the returned balance.
	 */
	private String balance = "0";
	private LinearLayout money_layout;

	private boolean loggedIn;

}
