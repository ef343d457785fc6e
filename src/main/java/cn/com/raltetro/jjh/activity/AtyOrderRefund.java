/*
 * Lets the user request a refund for one order. onCreate reads the order id from the intent, loads
 * the total price and a list of refund reasons, and builds one tappable row with a checkbox per
 * reason. submitRefund sends the checked reasons as a JSON array of 1-based positions. After a
 * successful submit, isRefundSuccess makes the back button open the order detail with a reload,
 * and the confirmation dialog also broadcasts the refund state to the order list.
 */
package cn.com.raltetro.jjh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Order;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import com.quavazo.util.DensityUtil;
import com.quavazo.util.DialogUtil;
import com.quavazo.util.StringUtil;
import com.quavazo.util.ToastUtils;
import com.quavazo.util.TvUtils;
import com.quavazo.util.jjh.BroadcastUtil;
import com.quavazo.util.jjh.UiSkip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtyOrderRefund extends BaseActivity implements View.OnClickListener {
	private ConditionClassify conditionClassify;
	private onReasonClickedListener mReasonClickedListener = new onReasonClickedListener();

	/**
	 * Set once a submit succeeds; it switches the back button from finish to reopening the order
	 * detail.
	 */
	private boolean isRefundSuccess = false;

	private TextView tvTotalPrice;
	private LinearLayout llytReasons;
	/**
	 * Filled in the same order the reason rows are added, so a row's tag is its index here.
	 */
	private List<CheckBox> srcListReasonCbox = new ArrayList<CheckBox>();

	private Button btnRefund;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_order_refund);

		checkPreAtyInit();
		initTitle();
		initInstance();
		getShowData();
	}

	private void initInstance() {
		tvTotalPrice = (TextView) findViewById(R.id.tv_totalPrice_orderRefund);
		llytReasons = (LinearLayout) findViewById(R.id.llyt_reason_orderRefund);
		btnRefund = (Button) findViewById(R.id.btn_refund_orderRefund);

		btnRefund.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitRefund();
			}
		});
	}
	
	/**
	 * Produces the 1-based positions of checked boxes: with three reasons and the first and third
	 * checked, the buffer reads "[1,3,]" and the trailing comma is stripped to "[1,3]"; with none
	 * checked the result is "[]".
	 */
	private String createReasonJson() {
		StringBuffer bf = new StringBuffer("[");
		for (int i = 0; i < srcListReasonCbox.size(); i++) {
			if (srcListReasonCbox.get(i).isChecked())
				bf.append((i+1) + ",");
		}
		bf.append("]");
		return bf.toString().replaceFirst(",]", "]");
	}

	private void checkPreAtyInit() {
		conditionClassify = (ConditionClassify) this.getIntent()
				.getSerializableExtra("toOrderRefund");

		assert conditionClassify != null;

		// A non-numeric order id closes the screen, but finish does not stop onCreate, so the
		// remaining setup calls still run.
		if (!StringUtil.isPositiveInteger(conditionClassify.getOrderId())) {
			Toast.makeText(getApplicationContext(), "订单ID错误", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	private void initTitle() {
		setLeftText("返回");
		setLeftButton(this);

		setRightButton(false);

		setTitle("申请退款");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left: {
			if (isRefundSuccess) {
				toOrderDetailAndRefresh();
			} else {
				finish();
				setAnimationOut();
			}
		}
			break;

		default:
			break;
		}
	}

	private void getShowData() {
		HashMap<String, Object> map = FieldProduct
				.getKeyValuePairForCommon(conditionClassify);
		new AsyncTaskUtils(context).doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {

				JSONObject reObject = JsonUtil
						.getJsonObjectNoTip(context, result);
				if (reObject == null) {
				} else {
					// The result object carries totalprice and the reason strings under
					// "refune_reasons".
					JSONObject json = reObject.optJSONObject("result");
					if (json == null) return;
					TvUtils.setText(tvTotalPrice, json.optString("totalprice"));

					JSONArray reasonsJson = json
							.optJSONArray("refune_reasons");

					if (reasonsJson != null) {

						for (int i = 0; i < reasonsJson.length(); i++) {
							String reasonStr = reasonsJson.optString(i);

							CheckBox cbox = new CheckBox(context);
							// This same params object is given to both the checkbox and the text,
							// so the 8dp left margin set below applies to both.
							LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							contentParams.gravity = Gravity.CENTER_VERTICAL;
							cbox.setLayoutParams(contentParams);
							cbox.setButtonDrawable(R.drawable.sel_check_green_btn_no_to_ok);

							srcListReasonCbox.add(cbox);

							TextView tvReason = new TextView(context);
							tvReason.setText(reasonStr);
							int dp_8 = DensityUtil.dip2px(context, 8);
							contentParams.setMargins(dp_8, 0, 0, 0);
							tvReason.setLayoutParams(contentParams);
							tvReason.setTextColor(getResources().getColor(
									R.color.black));

							LinearLayout llytReason = new LinearLayout(context);
							LinearLayout.LayoutParams llytReasonParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							llytReasonParams.setMargins(0, dp_8, 0, dp_8);
							llytReason.setLayoutParams(llytReasonParams);
							llytReason.setOrientation(LinearLayout.HORIZONTAL);

							llytReason.addView(cbox);
							llytReason.addView(tvReason);

							// The tag records the row's index into srcListReasonCbox for
							// onReasonClickedListener.
							llytReason.setTag(i);
							llytReason
									.setOnClickListener(mReasonClickedListener);

							llytReasons.addView(llytReason);
						}

					}

				}
			}

			@Override
			public void onFailed(String error) {
				DialogUtil.showLoadDataErrDialog(context,
						new DialogUtil.onNPClickedListener() {

							@Override
							public void onPositiveClicked(DialogInterface dialog) {
								// Retrying reloads from scratch; the failure path added no rows,
								// so no duplicates arise.
								getShowData();
								dialog.dismiss();
							}

							@Override
							public void onNegativeClicked(DialogInterface dialog) {
								dialog.dismiss();
							}
						});

			}
		}, false, context, null);
	}

	private void submitRefund() {
		ConditionClassify conditionRefund = ConditionClassify
				.getInstanceForOrderRefundSubmit();
		conditionRefund.setOrderId(conditionClassify.getOrderId());
		conditionRefund.setReasons(createReasonJson());

		HashMap<String, Object> map = FieldProduct
				.getKeyValuePairForCommon(conditionRefund);
		new AsyncTaskUtils(context).doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {

				JSONObject reObject = JsonUtil
						.getJsonObjectNoTip(context, result);
				if (reObject == null) {
					ToastUtils.showLong(context,
							"提交退款失败,请重试! \n\r PS: 已取消退款过的订单不能重复提交!");
				} else {
					String rs = reObject.optString("result");
					Toast.makeText(getApplicationContext(), rs,
							Toast.LENGTH_SHORT).show();

					isRefundSuccess = true;
					// Disabling the button stops a second submit for the same order on this
					// screen.
					btnRefund.setEnabled(false);
					btnRefund.setText("退款审核中");

					DialogUtil.showNPDialog(context, "提交成功", "退款审核中,是否返回上一页?", "取消",
							"确定", new DialogUtil.onNPClickedListener() {

								@Override
								public void onPositiveClicked(DialogInterface dialog) {
									// A minimal order carrying only the id and refund "1" is
									// broadcast, so the list's receiver updates only the refund
									// field of the matching row.
									Order order = new Order();
									order.setOrderId(conditionClassify
											.getOrderId());
									order.setRefund("1");
									BroadcastUtil.informOrderListRefresh(
											context, order);

									toOrderDetailAndRefresh();
									finish();
								}

								@Override
								public void onNegativeClicked(DialogInterface dialog) {
									dialog.dismiss();
								}
							});
				}
			}

			@Override
			public void onFailed(String error) {
				DialogUtil.showNPDialog(context, "提交失败", "访问网络失败,是否重试?", "取消",
						"确定", new DialogUtil.onNPClickedListener() {

							@Override
							public void onPositiveClicked(DialogInterface dialog) {
								// Retries rebuild the request from the current checkbox states.
								submitRefund();
							}

							@Override
							public void onNegativeClicked(DialogInterface dialog) {
								dialog.dismiss();
							}
						});

			}
		}, false, context, null);
	}
	
	/**
	 * Lets a tap anywhere on a reason row toggle its checkbox.
	 */
	private class onReasonClickedListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();

			boolean z = !srcListReasonCbox.get(pos).isChecked();
			srcListReasonCbox.get(pos).setChecked(z);
		}
	};

	private void toOrderDetailAndRefresh() {
		// The local variable shadows the field, so the order id is read through this.
		ConditionClassify conditionClassify = ConditionClassify
				.getInstanceForOrderDetail();
		conditionClassify.setOrderId(this.conditionClassify.getOrderId());
		conditionClassify.setReloadData(true);

		// FLAG_ACTIVITY_CLEAR_TOP makes an order detail screen already in the back stack come to
		// the front, and reload data is set so it refreshes.
		UiSkip.startToOrderDetail(context, conditionClassify,
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

}
