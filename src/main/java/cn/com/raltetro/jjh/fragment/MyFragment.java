/*
 * Shows the account tab. On each resume it reads the login flag and stored username from
 * preferences. When logged out it greys out and disables the account rows; when logged in it
 * enables them and starts a three-step load. The steps run in order through the message handler:
 * the score request posts message 3, which runs the balance query, and a successful balance posts
 * message 4, which fetches the profile. Any failure stops the chain and calls hideLoading to swap
 * the spinners for the value fields. Row clicks open the matching screens, and login or rename
 * results come back through onActivityResult under one shared request code.
 */
package cn.com.raltetro.jjh.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dy.util.L;
import cn.com.dy.util.PreferenceUtils;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.AtyManageAddress;
import cn.com.raltetro.jjh.activity.AtyOrderList;
import cn.com.raltetro.jjh.activity.GiftActivity;
import cn.com.raltetro.jjh.activity.GiveCardActivity;
import cn.com.raltetro.jjh.activity.IntegralActivity;
import cn.com.raltetro.jjh.activity.LoginActivity;
import cn.com.raltetro.jjh.activity.MessageActivity;
import cn.com.raltetro.jjh.activity.Modified_number;
import cn.com.raltetro.jjh.activity.MyCollectActivity;
import cn.com.raltetro.jjh.activity.MyTicketActivity;
import cn.com.raltetro.jjh.activity.RechargeActivity;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.enu.CodeEnum;
import cn.com.raltetro.jjh.enu.KeyEnum;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;
import cn.com.raltetro.jjh.serverframe.PromptManager;
import cn.com.raltetro.jjh.service.XMLParser;
import cn.com.raltetro.jjh.util.CustomDialogUtil;

import com.quavazo.util.TvUtils;
import com.talvomex.sdk.http.RequestTaskInterface;
import com.talvomex.sdk.ui.TalvomexApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 首页-我
 *
 */
@SuppressLint("HandlerLeak")
public class MyFragment extends CommonFragment implements View.OnClickListener {

	private LinearLayout my_home_unlogin, is_pay;
	private TextView address_text;
	private Button login_out, my_home_login_button;
	private TextView user_name, top_username, share_integral, now_integral,
			balance, wait_pay_text, recharge_card_text, is_pay_text,
			Credit_gift_text, revise_password_text, My_news_text,
			my_share_ticket, have_bind_sellphone, my_sign, my_collect,
			my_recharge;
	private LinearLayout wait_pay, gift, modified_id, modified_password,
			modified_number, modified_address, my_news, recharge_card, Credit,
			sing_layout;
	private RelativeLayout my_home_login;
	/**
	 * userName holds the display name, either masked from the stored value or taken from the
	 * profile, and is reused as the fallback name; username is the raw stored value that the
	 * balance query is made for.
	 */
	private String userName, username, password;
	private boolean isLoad;
	/**
	 * Drives the load chain and logout: what 3 runs the balance query, 4 fetches the profile, and
	 * 0 clears the stored login flag and password and then reloads.
	 */
	private Handler handler;
	private HomeFragment mHomeFragment;
	private FragmentTransaction fragmentTransaction;// fragment的事务
	private GiftActivity giftFragment;
	private TalvomexApi mTalvomexApi;
	/**
	 * Result codes a launched screen may return under MYREQUESTCODE; onActivityResult reacts only
	 * to these two.
	 */
	public static final int USERNAME_RESULTCODE = 10011;
	public static final int LOGIN_RESULTCODE = 10012;
	private static final int MYREQUESTCODE = 10010;
	private boolean isFirstLoad = true;
	/**
	 * Separate from handler and used only to post the delayed runnable that hides the sign-in
	 * banner.
	 */
	private Handler mHandler = new Handler();
	private LinearLayout ll_load_balance, ll_load_integral;
	private LinearLayout llytIsPayGift,llytWaitPayGift;
	private TextView tvIsPayGift,tvWaitPayGift;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentContentView(R.layout.frg_tab_my);
		setSearchVisibility(false);
		setTitleVisibility(true);
		mTalvomexApi = TalvomexApi.getInstance();
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// The logout click passes this handler with 0 to JsonUtil.doAction; clearing
				// islogin before load() makes load take the logged-out branch.
				case 0:
					PreferenceUtils.setPrefBoolean(context, "islogin", false);
					PreferenceUtils.setPrefString(context, "password", "");
					load();
					break;
				case 3:
					// 执行查询余额
					submitQuery();
					break;
				case 4:// 执行个人资料
					getUserData();
					break;
				default:
					break;
				}
			}
		};
		// initView binds every view field, so it must run before onResume calls load, which
		// dereferences them.
		initView();
	}

	/**
	 * Restores the placeholder labels so the previous name and masked number do not stay on screen
	 * after logging out.
	 */
	private void doLogoutPost() {
		TvUtils.setText(user_name, "用户名");
		TvUtils.setText(have_bind_sellphone, "已绑定手机号:");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from any launched screen re-reads preferences and,
		// when logged in, repeats the whole score, balance and profile chain.
		load();
	}

	/**
	 * 是否登陆后数据加载
	 */
	private void load() {

		boolean isLogin = PreferenceUtils.getPrefBoolean(context, "islogin",
				false);
		username = PreferenceUtils.getPrefString(context, "username", "");
		password = PreferenceUtils.getPrefString(context, "password", "");
		if (isLogin) {
			my_home_login.setVisibility(View.VISIBLE);
			my_home_unlogin.setVisibility(View.GONE);
			gift.setEnabled(true);
			modified_id.setEnabled(true);
			modified_password.setEnabled(true);
			modified_number.setEnabled(true);
			modified_address.setEnabled(true);
			my_news.setEnabled(true);
			recharge_card.setEnabled(true);
			is_pay.setEnabled(true);
			wait_pay.setEnabled(true);
			llytIsPayGift.setEnabled(true);
			tvIsPayGift.setTextColor(Color.BLACK);
			llytWaitPayGift.setEnabled(true);
			tvWaitPayGift.setTextColor(Color.BLACK);
			Credit.setEnabled(true);
			login_out.setEnabled(true);
			user_name.setTextColor(Color.BLACK);
			have_bind_sellphone.setTextColor(Color.BLACK);
			is_pay_text.setTextColor(Color.BLACK);
			wait_pay_text.setTextColor(Color.BLACK);
			now_integral.setTextColor(Color.BLACK);
			recharge_card_text.setTextColor(Color.BLACK);
			Credit_gift_text.setTypeface(Typeface.DEFAULT_BOLD);
			revise_password_text.setTextColor(Color.BLACK);
			address_text.setTextColor(Color.BLACK);
			My_news_text.setTextColor(Color.BLACK);
			// Show the spinner rows and hide the value fields until the chain ends in hideLoading.
			ll_load_balance.setVisibility(View.VISIBLE);
			ll_load_integral.setVisibility(View.VISIBLE);
			share_integral.setVisibility(View.GONE);
			balance.setVisibility(View.GONE);
			// 查询积分，成功后再查询余额
			getIntegral();
			// Keeps the first three and last four characters and masks the rest, so an
			// 11-character value abcdefghijk shows as abc****hijk; substring(0, 3) needs at least
			// three characters here.
			String displayName = username.substring(0, 3) + "****"
					+ username.substring(username.length() - 4, username.length());
			userName = displayName;
			have_bind_sellphone.setText(userName);
		} else {
			my_home_login.setVisibility(View.GONE);
			my_home_unlogin.setVisibility(View.VISIBLE);
			gift.setEnabled(false);
			modified_id.setEnabled(false);
			modified_password.setEnabled(false);
			modified_number.setEnabled(false);
			modified_address.setEnabled(false);
			my_news.setEnabled(false);
			recharge_card.setEnabled(false);
			is_pay.setEnabled(false);
			wait_pay.setEnabled(false);
			Credit.setEnabled(false);
			login_out.setEnabled(false);
			llytIsPayGift.setEnabled(false);
			llytWaitPayGift.setEnabled(false);
			tvIsPayGift.setTextColor(Color.GRAY);
			tvWaitPayGift.setTextColor(Color.GRAY);
			user_name.setTextColor(Color.GRAY);
			have_bind_sellphone.setTextColor(Color.GRAY);
			is_pay_text.setTextColor(Color.GRAY);
			wait_pay_text.setTextColor(Color.GRAY);
			now_integral.setTextColor(Color.GRAY);
			recharge_card_text.setTextColor(Color.GRAY);
			revise_password_text.setTextColor(Color.GRAY);
			address_text.setTextColor(Color.GRAY);
			My_news_text.setTextColor(Color.GRAY);
			doLogoutPost();
		}
	}

	/**
	 * 获取当前用户积分
	 */
	private void getIntegral() {
		// Request with mod accountapi and code checkscore; the balance query is started only from
		// this request's success path.
		String[] keys = { "mod", "code" };
		Object[] values = { "accountapi", "checkscore" };
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);
		new AsyncTaskUtils(getActivity()).doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {
				// A null result from getJsonObjectNoTip takes the else branch, which shows 0 and
				// ends the chain here, so neither balance nor profile is requested.
				JSONObject jsonobject = JsonUtil.getJsonObjectNoTip(context,
						result);
				if (jsonobject != null) {
					String outcome = jsonobject.optString("result");
					share_integral.setText(String.format(
							getString(R.string.share_integral), outcome));
					now_integral.setText(getString(R.string.now_integral)
							+ outcome);
					// 执行查询余额
					handler.sendEmptyMessage(3);
				} else {
					share_integral.setText(String.format(
							getString(R.string.share_integral), "0"));
					now_integral.setText(getString(R.string.now_integral)
							+ "0");
					hideLoading();
				}
			}

			@Override
			public void onFailed(String result) {
				// Failure ends the chain: the spinners are removed, but the value fields keep
				// whatever text they had.
				hideLoading();
			}
		}, false, null, null);
	}

	/**
	 * 执行查询接口
	 */
	private void submitQuery() {
		// 获取余额
		mTalvomexApi.submitQuery(new RequestTaskInterface() {

			@Override
			public void postExecute(String result) {
				// The balance reply is XML. Its code entry is parsed to an int and compared with
				// CodeEnum values; a missing entry or a non-numeric code throws into the catch,
				// which also ends the chain.
				try {
					HashMap<String, Object> retVal = XMLParser
							.parseXml(result);
					int code = Integer.parseInt(retVal.get(KeyEnum.code.name())
							.toString());
					L.d(getClass(), CodeEnum.成功.getCode() + "===="
							+ CodeEnum.成功.toString());
					// Only the success code continues to the profile request via message 4. The
					// failure code shows a balance of 0, and any other code leaves the earlier
					// balance text as it was.
					if (code == CodeEnum.成功.getCode()) {
						String balanceValue = retVal.get(KeyEnum.balance.name())
								.toString();
						balance.setText(String.format(
								getString(R.string.balance), balanceValue));
						// 执行个人资料
						handler.sendEmptyMessage(4);
					} else if (code == CodeEnum.失败.getCode()) {
						balance.setText(String.format(
								getString(R.string.balance), 0));
						hideLoading();
					} else {
						hideLoading();
					}
				} catch (Exception e) {
					hideLoading();
					e.printStackTrace();
				}
			}

		}, MyFragment.this.context, username);
	}

	/**
	 * 获取个人资料
	 */
	private void getUserData() {
		String[] keys = { "mod", "code" };
		Object[] values = { "accountapi", "ucenter" };
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);
		new AsyncTaskUtils(context).doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
				// Closes the progress dialog before parsing; both branches below end the chain
				// with hideLoading.
				PromptManager.closeProgressDialog();
				JSONObject jsonobject = JsonUtil
						.getJsonObjectNoTip(context, result);
				JSONObject result1;
				if (jsonobject != null) {
					result1 = jsonobject.optJSONObject("result");
					// An empty username in the profile falls back to the masked value built in
					// load(), for both the header and the row label.
					top_username.setText(TextUtils.isEmpty(result1.optString("username")) ? userName: result1.optString("username"));
					user_name.setText(TextUtils.isEmpty(result1.optString("username")) ? userName: result1.optString("username"));
					// Shows the card count from recharge_card_nums, e.g. 3 becomes 充值卡:3张.
					recharge_card_text.setText("充值卡:"
							+ result1.optString("recharge_card_nums") + "张");
					hideLoading();
				} else {
					// Unparseable response: the masked value stays as the shown name.
					top_username.setText(userName);
					user_name.setText(userName);
					hideLoading();
				}
			}

			@Override
			public void onFailed(String result) {
				hideLoading();
			}
		}, false, null, null);
	}

	/**
	 * Binds views from the fragment layout and registers this fragment as the click listener for
	 * the title bar's left button and for each row and button that onClick handles.
	 */
	private void initView() {// 为Fragment界面添加标题

		setLeftButton(this);
		setTitle("我的");
		setLeftText("首页");// 标题栏左侧，返回首页
		setRightButton(false);
		my_home_login_button = (Button) findViewById(R.id.My_home_login_button);
		login_out = (Button) findViewById(R.id.login_out);
		my_home_login = (RelativeLayout) findViewById(R.id.My_home_login);
		my_home_unlogin = (LinearLayout) findViewById(R.id.My_home_unlogin);
		ll_load_balance = (LinearLayout) findViewById(R.id.ll_load_balance);
		ll_load_integral = (LinearLayout) findViewById(R.id.ll_load_integral);
		gift = (LinearLayout) findViewById(R.id.Credit_gift);
		modified_address = (LinearLayout) findViewById(R.id.address);
		modified_number = (LinearLayout) findViewById(R.id.revise_num);
		modified_id = (LinearLayout) findViewById(R.id.revise_login_id);
		modified_password = (LinearLayout) findViewById(R.id.revise_password);
		recharge_card = (LinearLayout) findViewById(R.id.recharge_card);
		is_pay = (LinearLayout) findViewById(R.id.is_pay);
		wait_pay = (LinearLayout) findViewById(R.id.wait_pay);
		llytIsPayGift = (LinearLayout) findViewById(R.id.is_pay_gift);
		llytWaitPayGift = (LinearLayout) findViewById(R.id.wait_pay_gift);
		tvIsPayGift = (TextView) findViewById(R.id.tv_isPay_gift);
		tvWaitPayGift = (TextView) findViewById(R.id.tv_waitPay_gift);
		sing_layout = (LinearLayout) findViewById(R.id.sing_layout);
		Credit = (LinearLayout) findViewById(R.id.Credit);
		my_news = (LinearLayout) findViewById(R.id.My_news);
		top_username = (TextView) findViewById(R.id.top_username);
		now_integral = (TextView) findViewById(R.id.now_integral);
		have_bind_sellphone = (TextView) findViewById(R.id.have_bind_sellphone);
		my_recharge = (TextView) findViewById(R.id.my_recharge);
		my_collect = (TextView) findViewById(R.id.my_collect);
		user_name = (TextView) findViewById(R.id.user_name);
		balance = (TextView) findViewById(R.id.balance);
		share_integral = (TextView) findViewById(R.id.share_integral);
		my_sign = (TextView) findViewById(R.id.my_sign);
		my_share_ticket = (TextView) findViewById(R.id.my_share_ticket);
		wait_pay_text = (TextView) findViewById(R.id.wait_pay_text);
		is_pay_text = (TextView) findViewById(R.id.is_pay_text);
		recharge_card_text = (TextView) findViewById(R.id.recharge_card_text);
		Credit_gift_text = (TextView) findViewById(R.id.Credit_gift_text);
		revise_password_text = (TextView) findViewById(R.id.revise_password_text);
		address_text = (TextView) findViewById(R.id.address_text);
		My_news_text = (TextView) findViewById(R.id.My_news_text);
		// 设置监听
		my_home_login_button.setOnClickListener(this);
		my_sign.setOnClickListener(this);
		gift.setOnClickListener(this);
		modified_address.setOnClickListener(this);
		is_pay.setOnClickListener(this);
		wait_pay.setOnClickListener(this);
		llytIsPayGift.setOnClickListener(this);
		llytWaitPayGift.setOnClickListener(this);
		modified_number.setOnClickListener(this);
		modified_id.setOnClickListener(this);
		modified_password.setOnClickListener(this);
		my_news.setOnClickListener(this);
		login_out.setOnClickListener(this);
		my_share_ticket.setOnClickListener(this);
		Credit.setOnClickListener(this);
		my_recharge.setOnClickListener(this);
		recharge_card.setOnClickListener(this);
		my_collect.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One shared condition object: each order row sets both payStatus and productType on it
		// before passing it as the toOrderList extra, so no case inherits values from an earlier
		// click.
		ConditionClassify condtionOrder = ConditionClassify
				.getInstanceForOrderList();
		Intent intent;
		switch (v.getId()) {
			case R.id.address:
				intent = new Intent();
				intent.setClass(context, AtyManageAddress.class);
				startActivity(intent);
				break;
			// Title bar left button returns to the home tab.
			case R.id.left:
				context.backToHome(true);
				break;
			// Login results come back under MYREQUESTCODE and are dispatched in onActivityResult.
			case R.id.My_home_login_button:
				intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, MYREQUESTCODE);
				break;
			case R.id.my_share_ticket:
				if (!isHasLogin) {
					CustomDialogUtil.showLogin(context, "我的");
				} else {
					intent = new Intent(context, MyTicketActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.my_collect:
				intent = new Intent();
				intent.setClass(context, MyCollectActivity.class);
				startActivity(intent);
				break;
			case R.id.my_sign:
				if (!isHasLogin) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, MYREQUESTCODE);
				} else {
					String[] keys1 = new String[] { "mod", "code" };
					Object[] values1 = new Object[] { "accountapi", "signin" };
					HashMap<String, Object> map1 = MapUtils.getHashMapNoAc(keys1, values1);
					new AsyncTaskUtils(context).doAsync(map1,new AsyncTaskUtils.ICallBack() {

								@Override
								public void onSuccess(String result) {
									PromptManager.closeProgressDialog();
									JSONObject json = JsonUtil.getJsonObject(context, result);
									// On success this shows the sign-in banner and adds one to the
									// displayed score locally without refetching it. The text
									// 聚惠积分:12.00 loses its prefix and everything from the first
									// dot, parses as 12, and is written back as 聚惠积分:13.00, with
									// 13 appended after the now_integral label. The runnable hides
									// the banner 2000 ms later.
									if (json != null) {
										sing_layout.setVisibility(View.VISIBLE);
										int outcome = Integer.parseInt(share_integral.getText().toString().replace("聚惠积分:", "").replaceFirst("\\..*", ""));
										outcome ++ ;
										share_integral.setText("聚惠积分:" + outcome + ".00");
										now_integral.setText(getString(R.string.now_integral)+ outcome);
										mHandler.postDelayed(runnable,2000);
									}
								}
								@Override
								public void onFailed(String result) {
								}
							}, false, context, null);
				}
				break;
			case R.id.my_recharge:
				if (!isHasLogin) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, MYREQUESTCODE);
				} else {
					intent = new Intent(context, RechargeActivity.class);
					startActivity(intent);
				}
				break;
			// payStatus 2 with productType 1. The wait_pay row uses 1 and 1, and the two gift rows
			// use productType 2 with the same two pay statuses.
			case R.id.is_pay:
				intent = new Intent(context, AtyOrderList.class);
				condtionOrder.setPayStatus("2");
				condtionOrder.setProductType("1");
				intent.putExtra("toOrderList", condtionOrder);
				startActivity(intent);
				break;
			case R.id.wait_pay:
				intent = new Intent(context, AtyOrderList.class);
				condtionOrder.setPayStatus("1");
				condtionOrder.setProductType("1");
				intent.putExtra("toOrderList", condtionOrder);
				startActivity(intent);
				break;
			case R.id.is_pay_gift:
				intent = new Intent(context, AtyOrderList.class);
				condtionOrder.setPayStatus("2");
				condtionOrder.setProductType("2");
				intent.putExtra("toOrderList", condtionOrder);
				startActivity(intent);
				break;
			case R.id.wait_pay_gift:
				intent = new Intent(context, AtyOrderList.class);
				condtionOrder.setPayStatus("1");
				condtionOrder.setProductType("2");
				intent.putExtra("toOrderList", condtionOrder);
				startActivity(intent);
				break;
			case R.id.Credit:
				intent = new Intent(context, IntegralActivity.class);
				startActivity(intent);
				break;
			case R.id.recharge_card:
				intent = new Intent();
				intent.setClass(context, GiveCardActivity.class);
				startActivity(intent);
				break;
			case R.id.Credit_gift:
				intent = new Intent();
				intent.setClass(context, GiftActivity.class);
				startActivity(intent);
				break;
			// Started for a result, so a returned USERNAME_RESULTCODE with a name extra updates
			// the shown name.
			case R.id.revise_login_id:
				intent = new Intent();
				intent.setClass(context, Modified_id.class);
				startActivityForResult(intent, MYREQUESTCODE);
				break;
			case R.id.revise_password:
				intent = new Intent();
				intent.setClass(context, Modified_password.class);
				startActivity(intent);
				break;
			case R.id.revise_num:
				intent = new Intent();
				intent.setClass(context, Modified_number.class);
				startActivity(intent);
				break;
			case R.id.My_news:
				intent = new Intent();
				intent.setClass(context, MessageActivity.class);
				startActivity(intent);
				break;
			case R.id.login_out:
				String[] keys = new String[] { "mod", "code" };
				Object[] values = new Object[] { "accountapi", "logout" };
				// Logout request. It passes handler and what 0, which match the case 0 branch that
				// clears the stored credentials and reloads into the logged-out layout.
				JsonUtil.doAction(context, keys, values, true, handler, 0, 1, true);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for MYREQUESTCODE are handled, and a null intent is ignored.
		if (requestCode == MYREQUESTCODE) {
			switch (resultCode) {
			case USERNAME_RESULTCODE:
				if (data != null) {
					userName = data.getStringExtra("name");
					top_username.setText(userName);
					user_name.setText(userName);
				}
				break;
			case LOGIN_RESULTCODE:
				if (data != null) {
					// A missing action extra yields -1, which skips the reload; any value of 0 or
					// above re-runs load.
					int action = data.getIntExtra("action", -1);
					if (action > -1) {
						load();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Hides the sign-in banner; posted with a 2-second delay after a successful sign-in.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			sing_layout.setVisibility(View.GONE);
		}
	};

	/**
	 * Hides this fragment's root view whenever it is not the visible menu, and shows it again when
	 * it becomes visible.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);

		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Ends a load chain by swapping the two spinner rows for the score and balance views. Each end
	 * of the chain calls this, whether it succeeded or failed.
	 */
	private void hideLoading(){
		ll_load_balance.setVisibility(View.GONE);
		ll_load_integral.setVisibility(View.GONE);
		share_integral.setVisibility(View.VISIBLE);
		balance.setVisibility(View.VISIBLE);
	}

}
