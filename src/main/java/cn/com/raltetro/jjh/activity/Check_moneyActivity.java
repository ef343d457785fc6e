/*
 * Shows the user's phone number, phone-credit balance and points. Each onResume opens a progress
 * dialog and queries the balance through the Talvomex SDK. On a success code it fills in the
 * balance and then requests points from the server through AsyncTaskUtils, whose callbacks close
 * the dialog. Every other outcome closes the dialog itself. The buttons open RechargeActivity and
 * DetailActivity, and the left title button finishes the screen.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dy.util.PreferenceUtils;
import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.enu.CodeEnum;
import cn.com.raltetro.jjh.enu.KeyEnum;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;
import cn.com.raltetro.jjh.serverframe.PromptManager;
import cn.com.raltetro.jjh.service.XMLParser;

import com.talvomex.sdk.http.RequestTaskInterface;
import com.talvomex.sdk.ui.TalvomexApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 话费余额查询
 */
public class Check_moneyActivity extends BaseActivity implements
		View.OnClickListener {

	private Button accounts_deatil;
	private TextView MyNumber;
	private TextView account_blance;
	private TextView base_account_blance;
	private Button recharge;

	private TalvomexApi mTalvomexApi;
	private Context context;
	private String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_account_balance);
		context=this;
		
		mTalvomexApi = TalvomexApi.getInstance();
		// The stored number, or an empty string, is used both for display and as the account in
		// the balance query.
		username = PreferenceUtils.getPrefString(context, "username", "");
		
		initView();
	}

	protected void initView() {
		setLeftText("返回");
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

		// R.string.Phone_Number is a format string with one slot for the stored number.
		MyNumber.setText(String.format(getString(R.string.Phone_Number), username));

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs in onResume, so coming back from recharge or detail refreshes both values; the
		// dialog stays open until one of the callbacks closes it.
		PromptManager.showCostomProgressDialog(context, null);
		submitQuery();
	}
	
	private void submitQuery(){
		mTalvomexApi.submitQuery(new RequestTaskInterface() {
			
			@Override
			public void postExecute(String result) {
				try {
				HashMap<String, Object> hashMap = XMLParser.parseXml(result);
				int code = Integer.parseInt(hashMap.get(KeyEnum.code.name())
						.toString());
				// The dialog is not closed on this path; getIntegral's callbacks close it, so one
				// dialog covers both requests.
				if (code == CodeEnum.成功.getCode()) {

					String balance = hashMap.get(KeyEnum.balance.name()).toString();
					String integral = hashMap.get(KeyEnum.integral.name())
							.toString();
					account_blance.setText(String.format(getString(R.string.account), balance));
					getIntegral();
					
				} else if (code == CodeEnum.失败.getCode()) {
					PromptManager.closeProgressDialog();
					T.showShort(context, "未知的错误！");
					account_blance.setText(String.format(getString(R.string.account), "0"));
				} else {
					PromptManager.closeProgressDialog();
				}

			} catch (Exception e) {
				// A parse error or a missing key also lands here, which keeps the dialog from
				// staying open.
				PromptManager.closeProgressDialog();
				e.printStackTrace();
			}
			}
		}, context, username);
	}
	
	/**
	 * 获取积分
	 */
	private void getIntegral(){
		String[] keys = {"mod", "code"};
		Object[] values = {"accountapi", "checkscore"};
		// Keys and values are paired by position, so the two arrays must stay the same length and
		// in the same order.
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {
			
			@Override
			public void onSuccess(String result) {
				PromptManager.closeProgressDialog();
				JSONObject jsonObject = JsonUtil.getJsonObjectNoTip(context, result);
				
				// A null parse result shows 0 points instead of leaving the old text.
				if (jsonObject != null) {
					String resultString = jsonObject.optString("result");
					base_account_blance.setText(String.format(getString(R.string.share_integral), resultString));
				}else{
					base_account_blance.setText(String.format(getString(R.string.share_integral), "0"));
				}
					
			}
			
			@Override
			public void onFailed(String error) {
				// On failure the points text keeps its previous value.
				PromptManager.closeProgressDialog();
			}
		}, false, null, null);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.recharge:
			Intent recharge = new Intent(this, RechargeActivity.class);
			startActivity(recharge);
			break;
		case R.id.accounts_deatil:
			Intent detail = new Intent(this, DetailActivity.class);
			startActivity(detail);
			break;
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}

}
