/*
 * Shows the phone number's current balance and lets a logged-in user move part of it to another
 * number. Each time the screen resumes, submitQuery fetches the balance into valueCost and the
 * balance label. A tap on the recharge button checks the inputs against that balance and then
 * sends two requests in order. getKouFei goes first, for this phone and the amount, and only if it
 * succeeds does submitCZ send the target number and amount. A single progress dialog stays open
 * across both requests and is closed in whichever callback ends the chain.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.enu.CodeEnum;
import cn.com.raltetro.jjh.enu.KeyEnum;
import cn.com.raltetro.jjh.serverframe.PromptManager;
import cn.com.raltetro.jjh.service.XMLParser;
import cn.com.raltetro.jjh.util.CustomDialogUtil;

import com.talvomex.sdk.http.RequestTaskInterface;
import com.talvomex.sdk.ui.TalvomexApi;

import java.util.HashMap;

/**
 * 话费互转
 */
public class MoneyHuZhuan_Activity extends BaseActivity implements
		View.OnClickListener {
	private EditText ZhuanRu_Number;// 转入电话
	private EditText ZhuanChu_Money;// 转出金额
	private TextView PhoneNumber;// 本机号码
	private TextView balance;// 当前余额
	private Button recharge;// 充值按钮
	private Context context;// 上下文对象
	/**
	 * Last balance the server returned. If the query never succeeds it keeps its earlier value,
	 * starting at 0.00, so the balance check rejects every allowed amount.
	 */
	private double valueCost = 0.00;
	private TalvomexApi mTalvomexApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_huzhuan);
		mTalvomexApi = TalvomexApi.getInstance();
		initView();
	}

	protected void initView() {
		setLeftButton(this);
		setLeftText(getString(R.string.setting));
		setRightButton(false);
		setTitle("话费互转");
		this.context = this;
		ZhuanRu_Number = (EditText) findViewById(R.id.ZhuanRu_Number);
		ZhuanChu_Money = (EditText) findViewById(R.id.ZhuanChu_Money);
		balance = (TextView) findViewById(R.id.balance);
		PhoneNumber = (TextView) findViewById(R.id.PhoneNumber);
		PhoneNumber.setText(String.format(getString(R.string.local), acountPhone));
		recharge = (Button) findViewById(R.id.recharge);
		recharge.setOnClickListener(this);	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 查询本机号码的话费余额
		PromptManager.showCostomProgressDialog(context, null);
		submitQuery();		
	}
	/**
	 * 查询话费余额
	 */
	private void submitQuery() {
		mTalvomexApi.submitQuery(new RequestTaskInterface() {			
			@Override
			public void postExecute(String response) {
				PromptManager.closeProgressDialog();
				try {
					HashMap<String, Object> backTypeAndMap = XMLParser.parseXml(response);
					int code = Integer.parseInt(backTypeAndMap.get(KeyEnum.code.name()).toString());
					// The label only changes on the success or failure codes. Any other code
					// leaves the previous balance shown, and a parse error is only printed.
					if(code == CodeEnum.成功.getCode()) {
						String jine = backTypeAndMap.get(KeyEnum.balance.name()).toString();
						valueCost = Double.parseDouble(jine);
						balance.setText(String.format(getString(R.string.balance), jine));
					} else if(code == CodeEnum.失败.getCode()) {
						T.showShort(context,"未知的错误！");
						balance.setText(String.format(getString(R.string.balance), "0"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, context, acountPhone);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left:
			finish();
			break;
		case R.id.recharge:
			// Without a login a dialog is shown and nothing is checked or sent.
			if (!isHasLogin) {
				CustomDialogUtil.showLogin(this, "设置");
			} else {
				if (TextUtils.isEmpty(ZhuanRu_Number.getText().toString())) {
					T.showShort(context, "请输入手机号");
					return;
				}
				if (TextUtils.isEmpty(ZhuanChu_Money.getText().toString())) {
					T.showShort(context, "请输入转入金额");
					return;
				}
				Integer jine;
				try {
					// Only whole numbers pass. For example "12.5" or "abc" throws here and shows
					// the input-error toast, while "5" and "5000" are the inclusive bounds that
					// get through.
					jine = Integer.parseInt(ZhuanChu_Money.getText().toString());
					if (jine > 5000 || jine < 5) {
						T.showLong(context, "金额超出范围");
						return;
					}
				} catch (Exception e) {
					T.showLong(context, "输入错误！");
					return;
				}
				// Compares against the last fetched balance. For example, with valueCost 20.5,
				// entering 30 gives -9.5 and is refused, while entering 20 is allowed.
				if (valueCost - jine < 0) {
					T.showLong(context, "话费余额不足！");
					return;
				}
				// This dialog is not closed on the success path here; submitCZ's callback closes
				// it once the second request answers.
				PromptManager.showCostomProgressDialog(context, null);								
				mTalvomexApi.getKouFei(new RequestTaskInterface() {					
					@Override
					public void postExecute(String response) {
						try {
							HashMap<String, Object> backTypeAndMap = XMLParser.parseXml(response);
							int code = Integer.parseInt(backTypeAndMap.get(KeyEnum.code.name()).toString());
							if(code == CodeEnum.成功.getCode()) {
								submitCZ();
							} else {
								PromptManager.closeProgressDialog();
								T.showLong(context, "转帐失败！");
							}
						} catch (Exception e) {
							PromptManager.closeProgressDialog();
							T.showLong(context, "转帐失败！");
							e.printStackTrace();
						}
						
					}
				}, context, acountPhone, ZhuanChu_Money.getText().toString());

			}

			break;
		}
	}
	/**
	 * 充值
	 */
	protected void submitCZ() {		
		mTalvomexApi.submitCZ(new RequestTaskInterface() {		
			@Override
			public void postExecute(String response) {
				PromptManager.closeProgressDialog();
				try {
					HashMap<String, Object> backTypeAndMap = XMLParser.parseXml(response);
					int code = Integer.parseInt(backTypeAndMap.get(KeyEnum.code.name()).toString());
					// Only code 1 counts as success here. Any other code shows the server's msg
					// text, and the screen stays open.
					if(code == 1) {
						Intent intent = new Intent(context, HuZhuanTipActivity.class);
						intent.putExtra("status", true);
						// Passes the confirmation text to the tip screen, and finish() then
						// removes this screen from the back stack.
						intent.putExtra("code", "成功为" + ZhuanRu_Number.getText().toString()
								+"转入" + ZhuanChu_Money.getText().toString() + "元");
						context.startActivity(intent);
						finish();
					} else {
						T.showLong(context, backTypeAndMap.get(KeyEnum.msg.name()).toString());
					}
				} catch (Exception e) {
					T.showLong(context, "转帐失败！");
					e.printStackTrace();
				}
			}
		},context, ZhuanRu_Number.getText().toString(), ZhuanChu_Money.getText().toString());		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
