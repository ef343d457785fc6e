/*
 * Shows the user's coupons, built from their paid orders. getData sends one order-list request
 * through AsyncTaskUtils. onSuccess parses the result array into Order objects and keeps those
 * that have a coupon, are not physical goods and are neither refunding nor refunded. Each kept
 * order becomes a row map appended to data, and then the adapter and the empty state are
 * refreshed. A tap passes that row map to the coupon detail screen.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Order;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import com.quavazo.util.LogForHjw;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的聚惠券：已付款的普通订单(accountapi/orderlist)中，非实物、未退款订单带的聚惠券。
 * 点击一张打开聚惠券详情(name, perioddate, number)。
 */
public class MyTicketActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MyTicketActivity";
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myticket);
		setLeftButton(this);
		setLeftText("返回");
		setTitle("我的聚惠券");
		setRightButton(false);
		ListView lvTicket = (ListView) findViewById(R.id.listview);
		// The keys name, period and state fill the name, date and state views; perioddate and
		// number stay in the map only for the detail screen.
		adapter = new SimpleAdapter(this, data, R.layout.myticket_item, new String[] { "name",
				"period", "state" }, new int[] { R.id.name, R.id.date, R.id.state });
		lvTicket.setAdapter(adapter);
		lvTicket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, MyTicketDetailsActivity.class);
				intent.putExtra("map", data.get(position));
				startActivity(intent);
			}
		});
		getData();
	}

	private void getData() {
		ConditionClassify condition = ConditionClassify.getInstanceForOrderList();
		condition.setPayStatus(ConditionClassify.ORDER_IS_PAYED);
		condition.setProductType(ConditionClassify.ORDER_IS_PRODUCT);
		// 一页取完全部已付款订单
		condition.setNumberPage(30000);
		new AsyncTaskUtils(this).doAsync(FieldProduct.getKeyValuePairForCommon(condition),
				new AsyncTaskUtils.ICallBack() {
					@Override
					public void onSuccess(String result) {
						// If the result can't be parsed or has no result array, the loop adds no
						// rows, but the adapter and the empty state are still updated below.
						JSONObject reObject = JsonUtil.getJsonObject(context, result);
						JSONArray array = reObject == null ? null : reObject.optJSONArray("result");
						for (int i = 0; array != null && i < array.length(); i++) {
							Order order = Order.getInstanceByJson(array.optJSONObject(i));
							if (order.getCoupon() != null && !order.isEntity()
									&& !order.isRefunding() && !order.isRefunded()) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("name", order.getName());
								map.put("perioddate", order.getCoupon().getPerioddate());
								map.put("number", order.getCoupon().getNumber());
								map.put("period", "有效期至" + order.getCoupon().getPerioddate());
								// The state reads 已消费 only when isUsedForNotEntity holds, which
								// also needs the order marked paid and order_status "1"; every
								// other kept order shows 未消费.
								map.put("state", order.isUsedForNotEntity() ? "已消费" : "未消费");
								data.add(map);
							}
						}
						adapter.notifyDataSetChanged();
						setEmty(data.isEmpty());
					}

					@Override
					public void onFailed(String error) {
						// A failed request only logs the error; data, the list and the empty state
						// stay as they were.
						LogForHjw.e(TAG, error);
					}
				}, false, this, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			setAnimationOut();
			break;
		}
	}
}
