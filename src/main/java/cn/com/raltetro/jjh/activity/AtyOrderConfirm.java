/*
 * Shows an order-confirmation screen. It reads a ConditionClassify from the launching intent and
 * asks the server for the product name, price, quantity, total and allowed payment ids, then hides
 * the payment rows the server does not list. A pay request carries the order's product id and the
 * chosen curPayment. The tn it returns goes, after a confirm dialog, to Fiap or UpPayUtil. The
 * plug-in's answer returns through onActivityResult, which shows the outcome and then lets
 * doPostPayed report the status and, on success, open AtyPayResult. The fields order, tn,
 * unionRsStatus and curPayment carry state between these steps, so pay needs initData to have
 * filled order first.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Order;
import cn.com.raltetro.jjh.pay.Fiap;
import cn.com.raltetro.jjh.pay.UpPayUtil;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.NetUtil;

import com.quavazo.myInterface.OnClickedListenerForHjw;
import com.quavazo.util.DialogUtil;
import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;
import com.quavazo.util.TvUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyOrderConfirm extends BaseActivity implements View.OnClickListener {

	// 标题栏左右按钮点击
	@Override
	public void onClick(View v) {
		// Handles only the title bar's two buttons. Left closes the screen; right runs the same
		// pay flow as the submit button.
		int id = v.getId();
		switch (id) {
		case R.id.left: {
			finish();
		}
			break;
		case R.id.right: {
			pay();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Used as the log tag for every LogForHjw.e call in this class.
	 */
	public static final String TAG = "AtyConfirmOrder";

	// 银联支付状态
	private static final String UNION_SUCCESS = "success";
	private static final String UNION_FAIL = "fail";
	private static final String UNION_CANCEL = "cancel";

	// 确认订单View
	private LinearLayout llytRemark;
	private TextView tvRemark;
	// ---------------------end View---------------------

	// 支付条件
	private ConditionClassify conditionClassify;
	// 签名结果
	private String tn;
	// 银联结果
	private String unionRsStatus;
	// 从服务器获取到的菜的简要信息实体
	private Order order;
	// 支付列表
	private ArrayList<Integer> payList = new ArrayList<Integer>();
	/** 当前支付方式:1银行卡,2银联,3支付宝 */
	private int curPayment = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_confirm_order);
		// Runs first because initViewInstance and initData both read the conditionClassify it
		// loads from the intent.
		doPreAtyInit();
		initTitle();
		init();
		// Runs last because its callback writes into the views that init looks up.
		initData();
	}

	// -----------------子方法-----------------

	// 初始化标题
	private void initTitle() {
		// 标题名称
		super.setTitle("订单确认");
		// 右边区域
		super.setRightButton("确认支付");
		// Registers this activity as the listener for both title buttons; onClick tells them apart
		// by view id.
		super.setRightButton(this);
		super.setLeftButton(this);
	}

	/**
	 * Does nothing without a network. Otherwise it sends the common request built from
	 * conditionClassify and fills the screen from the reply's "result" object.
	 */
	private void initData() {// 获取订单信息
		if (NetUtil.isNetworkConnected(getApplicationContext())) {
			HashMap<String, Object> map = FieldProduct.getKeyValuePairForCommon(conditionClassify);

			new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {

				@Override
				public void onSuccess(String result) {
					JSONObject jsonResult = JsonUtil.getJsonObject(getApplicationContext(), result);
					// A reply that JsonUtil cannot turn into an object closes the screen without
					// offering a retry.
					if (jsonResult == null) {
						finish();
					} else {
						try {
							// getJSONObject throws when "result" is missing, which lands in the
							// catch and the retry dialog. The optString reads below fall back to
							// empty strings instead.
							jsonResult = jsonResult.getJSONObject("result");
							String name = jsonResult.optString("proname");
							String price = jsonResult.optString("proprice");
							String buyNum = jsonResult.optString("buynum");
							String totalPrice = jsonResult.optString("totalprice");

							// 缓存支付列表
							JSONArray list = jsonResult.optJSONArray("payment_list");
							// Each entry's id string becomes an Integer in payList, where 1, 2 and
							// 3 mean bank card, UnionPay and Alipay as in the curPayment note.
							for (int i = 0; i < list.length(); i++) {
								JSONObject json = list.optJSONObject(i);
								String id = json.optString("id");
								payList.add(Integer.valueOf(id));
							}

							// A row stays visible only when its id is in payList. For example,
							// payment_list [3] hides both the bank card and UnionPay rows.
							if (!payList.contains(1)) {
								rlytBankCard.setVisibility(View.GONE);
							}
							if (!payList.contains(2)) {
								rlytUnionPay.setVisibility(View.GONE);
							}
							if (!payList.contains(3)) {
								rlytAlipay.setVisibility(View.GONE);
							}
							// When the default method 2 is not offered, the first listed id
							// becomes current and the boxes are synced. With [3], curPayment
							// becomes 3 and only the Alipay box is checked. An empty list leaves
							// curPayment at its old value.
							if (!payList.isEmpty() && !payList.contains(curPayment)) {
								curPayment = payList.get(0);
								cboxAlipay.setChecked(curPayment == 3);
								cboxBankCard.setChecked(curPayment == 1);
								cboxUnionPay.setChecked(curPayment == 2);
							}

							tvName.setText(name);
							tvNum.setText(buyNum);
							tvTotalPrice.setText("￥" + totalPrice);
							tvPrice.setText(price);
							// order is assigned last, so pay and the submit button treat the
							// screen as loaded only after every view above was filled.
							order = Order.getInstanceByJson(jsonResult);
						} catch (JSONException e) {
							e.printStackTrace();
							// Calling onFailed here reuses the same retry-or-close dialog as a
							// network failure.
							onFailed(e.toString());
						}
					}

				}

				@Override
				public void onFailed(String error) {
					LogForHjw.e(TAG, error);
					// The positive button reloads through initData; the negative one closes the
					// screen.
					DialogUtil.showLoadDataErrDialog(context, new DialogUtil.onNPClickedListener() {

						@Override
						public void onPositiveClicked(DialogInterface dialog) {
							dialog.dismiss();
							initData();
						}

						@Override
						public void onNegativeClicked(DialogInterface dialog) {
							dialog.dismiss();
							finish();
						}
					});
				}
			}, false, this, null);
		}// end if
	}

	/**
	 * 确认支付
	 */
	private void pay() {
		// Without a network the call does nothing.
		if (NetUtil.isNetworkConnected(getApplicationContext())) {
			if (order == null) {// 订单为空时,再次加载内容
				DialogUtil.showLoadDataErrDialog(context, new DialogUtil.onNPClickedListener() {

					@Override
					public void onPositiveClicked(DialogInterface dialog) {
						dialog.dismiss();
						initData();
					}

					@Override
					public void onNegativeClicked(DialogInterface dialog) {
						finish();
					}
				});
				return;
			}
			// 创建请求对象
			HashMap<String, Object> map = FieldProduct.getKeyValuePairForPay(order.getProId(), curPayment);
			// 新建异步请求对象
			AsyncTaskUtils aAsyncTaskUtils = new AsyncTaskUtils(this);
			// 发出异步请求
			aAsyncTaskUtils.doAsync(map, new AsyncTaskUtils.ICallBack() {
				@Override
				public void onFailed(String error) {
					// A failed pay request is only logged, and the user sees no dialog.
					LogForHjw.e(TAG, error);
				}

				@Override
				public void onSuccess(String result) {
					JSONObject jsonResult = JsonUtil.getJsonObject(getApplicationContext(), result);
					if (jsonResult != null) {
						JSONObject info = jsonResult.optJSONObject("result");
						// Without a "result" object nothing happens, and tn keeps any earlier
						// value.
						if (info == null) return;
						// Kept in a field because the dialog's button and later doPostPayed both
						// read it.
						tn = info.optString("tn");

						// 弹出提示框
						new AlertDialog.Builder(AtyOrderConfirm.this).setTitle("提示")
								.setMessage(Html.fromHtml("支付金额为：" + "<font color='red' >" + order.getTotalPrice() + "</font>" + "元；\n"
										+ "该支付方式为及时到账服务！请确认是否支付！"))
								.setNegativeButton("不好", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).setPositiveButton("好", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 点击去支付
										if (curPayment == 3) {
											// Method 3 goes to Fiap. Methods 1 and 2 both go to
											// the UnionPay plug-in, whose answer comes back
											// through onActivityResult.
											Fiap fiap = new Fiap(AtyOrderConfirm.this);
											fiap.android_pay(tn);
										} else if (curPayment == 2 || curPayment == 1) {
											// UnionPay's plug-in also takes the bank card
											UpPayUtil.pay((Activity) context, tn);
										}
									}
								}).setIcon(R.drawable.icon).create().show();
					}
				}
			}, false, this, null);

		}
	}

	/**
	 * Reports unionRsStatus to the server under mod accountapi and code unionchangestatus,
	 * ignoring the reply. The request is not waited on, so the result screen may open before it
	 * finishes.
	 */
	private void doPostPayed() {
		// 更改支付结果参数
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mod", "accountapi");
		map.put("code", "unionchangestatus");
		map.put("sen", unionRsStatus);

		// 新建异步请求对象
		AsyncTaskUtils aAsyncTaskUtils = new AsyncTaskUtils(this);
		// 发出异步请求
		aAsyncTaskUtils.doAsync(map, new AsyncTaskUtils.ICallBack() {
			@Override
			public void onSuccess(String result) {
			}

			@Override
			public void onFailed(String error) {
				LogForHjw.e(TAG, error);
			}
		}, false, context, null);

		// Only the exact string "success" with a non-blank tn opens AtyPayResult. The match here
		// is case-sensitive, unlike the check in onActivityResult. It passes a fresh
		// ConditionClassify carrying tn, the product id and the two origin flags copied from the
		// incoming one.
		if (!StringUtil.isBlank(unionRsStatus) && unionRsStatus.equals(UNION_SUCCESS) && !StringUtil.isBlank(tn)) {
			ConditionClassify conditionClassify = ConditionClassify.getInstanceForPayResult();
			conditionClassify.setTn(tn);
			conditionClassify.setProId(this.conditionClassify.getData_proId());
			conditionClassify.setFromOrderList(this.conditionClassify.isFromOrderList());
			conditionClassify.setFromOrderDetail(this.conditionClassify.isFromOrderDetail());
			Intent intent = new Intent(getApplicationContext(), AtyPayResult.class);
			intent.putExtra("toPayResult", conditionClassify);
			startActivity(intent);
		}
	}

	// -----------------子方法结束 end-----------------

	// -----------------生命周期方法-----------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 支付返回的结果
		if (data == null) {
			// A null data intent ends here, with no dialog and no server report.
			return;
		}
		String msg = "";
		// 获取返回结果
		unionRsStatus = data.getExtras().getString("pay_result");

		unionRsStatus = data.getExtras().getString("pay_result");
		// The status is matched ignoring case. A value matching none of the three leaves msg
		// empty, but the dialog still shows.
		if (unionRsStatus.equalsIgnoreCase(UNION_SUCCESS)) {
			// 支付成功，商户处理后续事宜
			msg = "支付成功！";
		} else if (unionRsStatus.equalsIgnoreCase(UNION_FAIL)) {
			// 支付失败！
			msg = "支付失败！";
		} else if (unionRsStatus.equalsIgnoreCase(UNION_CANCEL)) {
			msg = "用户取消了支付";
		}

		/*
		 * 在收到控件返回的支付结果code值后 改变页面支付状态
		 */
		AlertDialog.Builder builder = new AlertDialog.Builder(AtyOrderConfirm.this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		// The status is reported to the server only from this button's handler.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				doPostPayed();
			}
		});
		builder.create().show();
	}

	// -----------------生命周期方法 end-----------------

	// -----------------模板方法-----------------
	private boolean doPreAtyInit() {
		// Reads the extra stored under "toOrderConfirm" as a ConditionClassify and returns false
		// when it is absent.
		conditionClassify = (ConditionClassify) getIntent().getSerializableExtra("toOrderConfirm");
		if (conditionClassify == null) {
			return false;
		}
		return true;
	}

	private boolean doPostAtyInit() {
		// Returns true without doing any work.
		return true;
	}

	// -----------------模板方法 end-----------------

	private void init() {
		// Views are looked up before doListenterOption runs, because it attaches listeners to
		// those same fields.
		initViewInstance();
		initFrg();
		initOtherInstance();
		doAdapterOption();
		doListenterOption();
	}

	private void initFrg() {
	}

	// -----------------init数据结束-----------------

	private void initViewInstance() {
		// 备注
		llytRemark = (LinearLayout) findViewById(R.id.llyt_remark_orderConfirm);
		tvRemark = (TextView) findViewById(R.id.tv_remark_orderConfirm);
		// 提交订单
		btnConfirmPay = (Button) findViewById(R.id.btn_submit_confirmOrder);
		// 订单内容
		tvName = (TextView) findViewById(R.id.tv_proName_confirmOrder);
		tvPrice = (TextView) findViewById(R.id.tv_proPrice_confirmOrder);
		tvTotalPrice = (TextView) findViewById(R.id.tv_totalPrice_confirmOrder);
		tvNum = (TextView) findViewById(R.id.tv_buyNum_confirmOrder);
		// 支付按钮Cbox
		cboxAlipay = (CheckBox) findViewById(R.id.cbox_alipay);
		cboxBankCard = (CheckBox) findViewById(R.id.cbox_bankCard);
		cboxUnionPay = (CheckBox) findViewById(R.id.cbox_UnionPay);
		// 支付按钮
		rlytAlipay = (RelativeLayout) findViewById(R.id.rlyt_alipay);
		rlytBankCard = (RelativeLayout) findViewById(R.id.rlyt_bankCard);
		rlytUnionPay = (RelativeLayout) findViewById(R.id.rlyt_UnionPay);

		// 备注
		if (conditionClassify.isFromOrderCreate()) {
			llytRemark.setVisibility(View.VISIBLE);
			TvUtils.setText(tvRemark, conditionClassify.getRemark(), "无");
		} else {
			llytRemark.setVisibility(View.GONE);
		}
	}

	// 确认订单View
	private TextView tvName;
	private TextView tvPrice;
	private TextView tvTotalPrice;
	private TextView tvNum;
	// 提交按钮
	private Button btnConfirmPay;

	private CheckBox cboxAlipay;
	private CheckBox cboxBankCard;
	private CheckBox cboxUnionPay;

	private RelativeLayout rlytAlipay;
	private RelativeLayout rlytBankCard;
	private RelativeLayout rlytUnionPay;

	private void initOtherInstance() {
	}

	private void doAdapterOption() {
	}

	private void doListenterOption() {
		btnConfirmPay.setOnClickListener(new OnClickedListenerForHjw() {

			@Override
			protected boolean onPreCondition() {
				// The submit button acts only after order has loaded and carries an order id.
				return order != null && order.getOrderId() != null;
			}

			@Override
			protected void onClicked(View v) {
				pay();
			}
		});

		rlytAlipay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a row sets curPayment and checks only that row's box.
				curPayment = 3;
				cboxAlipay.setChecked(true);
				cboxBankCard.setChecked(false);
				cboxUnionPay.setChecked(false);
			}
		});
		rlytBankCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				curPayment = 1;
				cboxAlipay.setChecked(false);
				cboxBankCard.setChecked(true);
				cboxUnionPay.setChecked(false);
			}
		});
		rlytUnionPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				curPayment = 2;
				cboxAlipay.setChecked(false);
				cboxBankCard.setChecked(false);
				cboxUnionPay.setChecked(true);
			}
		});

		cboxAlipay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The box toggles itself on click, so only the other two boxes are cleared here.
				// Tapping an already checked box unchecks it while curPayment stays 3.
				curPayment = 3;
				cboxBankCard.setChecked(false);
				cboxUnionPay.setChecked(false);
			}
		});

		cboxBankCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern as the Alipay box: curPayment becomes 1, and the other two boxes
				// are cleared.
				curPayment = 1;
				cboxAlipay.setChecked(false);
				cboxUnionPay.setChecked(false);
			}
		});

		cboxUnionPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern again: curPayment becomes 2, and the Alipay and bank card boxes are
				// cleared.
				curPayment = 2;
				cboxAlipay.setChecked(false);
				cboxBankCard.setChecked(false);
			}
		});
	}

}
