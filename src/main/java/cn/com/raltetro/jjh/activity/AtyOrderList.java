/*
 * Shows a paged list of orders filtered by a ConditionClassify and keeps it current. onCreate runs
 * init, which wires the views, builds the UI handler, resolves the filter, attaches the adapter
 * and listeners; initTitle and initData then read that filter. Each request appends parsed orders
 * to srcList, the list the adapter shows, and posts message 0 so the main thread calls
 * notifyDataSetChanged. Scrolling to the end advances the filter's page and fetches again.
 * OrderListReceiver, registered during init and unregistered in onDestroy, patches or removes one
 * order in srcList in place.
 */
package cn.com.raltetro.jjh.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.AdapterOrderList;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Order;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import com.quavazo.myInterface.OnItemClickListenerForHjw;
import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;
import com.quavazo.util.jjh.UiSkip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtyOrderList extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	private static final String TAG = "AtyOrderList";

	private ListView lvOrder;

	private AdapterOrderList adOrderList;
	/**
	 * Shared with the adapter, the load callbacks and the receiver; rows are only ever appended by
	 * loads, so pages accumulate.
	 */
	private List<Order> srcList = new ArrayList<Order>();
	/**
	 * One past the last visible row, as computed in onScroll; compared with the adapter count to
	 * detect the end of the list.
	 */
	private int lastVisibleIndex;
	/**
	 * Set only by onScrollStateChanged to mark that the next request moved the page forward, so a
	 * failure can move it back.
	 */
	private boolean pageAdvanced;

	private Handler mHandler; // 异步交互管理

	private ConditionClassify conditonOrder;
	private OrderListReceiver mReceiver;

	private void initTitle() {
		String tempTitle = "订单列表";

		// The title is picked from the pay status and product type pair; any other combination
		// keeps the default, and a thrown exception is swallowed so a title is always set.
		try {
			if ("1".equals(conditonOrder.getPayStatus())
					&& "1".equals(conditonOrder.getProductType())) {
				tempTitle = "未付款";
			} else if ("1".equals(conditonOrder.getPayStatus())
					&& "2".equals(conditonOrder.getProductType())) {
				tempTitle = "待兑换";
			} else if ("2".equals(conditonOrder.getPayStatus())
					&& "1".equals(conditonOrder.getProductType())) {
				tempTitle = "已付款";
			} else if ("2".equals(conditonOrder.getPayStatus())
					&& "2".equals(conditonOrder.getProductType())) {
				tempTitle = "已兑换";
			}
		} catch (Exception e) {
		}



		this.setLeftButton(this);
		this.setLeftText("返回");
		this.setTitle(tempTitle);

		this.setRightButton(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list);

		// init must run first: it creates conditonOrder, mHandler and the adapter that initTitle
		// and initData use.
		init();
		initTitle();

		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogForHjw.e(TAG, "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogForHjw.e(TAG, "onDestroy");

		// Pairs with registerReceiver in doPreAtyInit.
		unregisterReceiver(mReceiver);
	}

	private void initData() {
		getArrayListAction(mHandler, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left: {
			finish();
			setAnimationOut();
		}
			break;

		default:
			break;
		}
	}

	/**
	 * 用于下拉刷新或者加载更多的job执行完，handler传值给主线程更新UI
	 * 
	 * @param mHandler
	 * @param what
	 */
	private void getArrayListAction(final Handler mHandler, final int what) {
		// The request parameters come from conditonOrder, including its current page.
		HashMap<String, Object> map = FieldProduct
				.getKeyValuePairForCommon(conditonOrder);
		// The flag is captured and cleared at once, so only the request started by a scroll can
		// roll the page back; the initial load never does.
		final boolean advanced = pageAdvanced;
		pageAdvanced = false;
		new AsyncTaskUtils(AtyOrderList.this).doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {

				JSONObject reObject = JsonUtil.getJsonObjectNoTip(context, result);
				if (reObject == null) {
					// 加载数据失败
					if (advanced) {
						// Undoing the increment keeps the page on the last one loaded, e.g. page 3
						// failing returns to 2, so the next scroll asks for 3 again.
						conditonOrder.setPage(conditonOrder.getPage() - 1);
					}
					Message msg = new Message();
					msg.what = 2008;
					mHandler.sendMessage(msg);
				} else {

					JSONArray array = reObject.optJSONArray("result");

					if (array != null) {

						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.optJSONObject(i);
							Order order = Order.getInstanceByJson(object);
							srcList.add(order);
						}

						// An empty array still posts message 0, so the list just stays as it was.
						if (array.length() == 0) {
							Toast.makeText(AtyOrderList.this,
									"没有更多订单了", Toast.LENGTH_SHORT)
									.show();
						}

						Message msg = new Message();
						msg.what = what;
						mHandler.sendMessage(msg);

					}
				}
			}

			@Override
			public void onFailed(String error) {
				LogForHjw.e(TAG, error);
				if (advanced) {
					conditonOrder.setPage(conditonOrder.getPage() - 1);
				}
			}
		}, false, AtyOrderList.this, null);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when scrolling stops with the last row visible, e.g. firstVisibleItem 15 plus
		// 5 visible gives 20, equal to a count of 20.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == adOrderList.getCount()) {
			conditonOrder.setPage(conditonOrder.getPage() + 1);
			pageAdvanced = true;
			getArrayListAction(mHandler, 0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	private boolean doPreAtyInit() {
		SharedPreferences sp = getSharedPreferences(TAG,
				MODE_PRIVATE);
		// An order filter passed in the intent takes precedence over the saved one.
		ConditionClassify temp = (ConditionClassify) this.getIntent()
				.getSerializableExtra("toOrderList");
		// 没有传入条件时从本地恢复上次保存的筛选条件
		if (conditonOrder == null && temp == null) {
			// With no incoming filter, the last saved product type and pay status are restored,
			// each falling back to an empty string.
			conditonOrder = ConditionClassify.getInstanceForOrderList();
			conditonOrder
					.setProductType(sp.getString("producttype", ""));
			conditonOrder.setPayStatus(sp.getString("type", ""));
		} else if (temp != null)
			conditonOrder = temp;

		// Saving the resolved filter lets a later launch without an extra reopen the same list.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("type", conditonOrder.getPayStatus());
		editor.putString("producttype", conditonOrder.getProductType());
		editor.commit();

		// 订单列表广播注册
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction(OrderListReceiver.ACTION_ORDER_LIST_REFRESH);
		mReceiver = new OrderListReceiver();

		registerReceiver(mReceiver, intentFilter);

		return true;
	}

	private void init() {
		initViewInstance();
		initFrg();
		initOtherInstance();
		doPreAtyInit();
		doAdapterOption();
		doListenterOption();
	}

	private void initFrg() {
	}

	private void initViewInstance() {
		lvOrder = (ListView) this.findViewById(R.id.listview);
	}

	private void initOtherInstance() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 0 is sent by getArrayListAction after new orders are added to srcList.
				case 0: { // 刷新UI的消息
					adOrderList.notifyDataSetChanged();
				}
					break;

				default:
					break;
				}
			}

		};
	}

	private void doAdapterOption() {
		adOrderList = new AdapterOrderList(this, srcList);
		lvOrder.setAdapter(adOrderList);
	}

	private void doListenterOption() {
		lvOrder.setOnItemClickListener(new OnItemClickListenerForHjw() {

			@Override
			protected void onItemClicked(AdapterView<?> parent, View view,
					int position, long id) {
				ConditionClassify conditionClassify = ConditionClassify
						.getInstanceForOrderDetail();
				// The clicked position indexes srcList directly, since the adapter is built on
				// that same list.
				conditionClassify.setOrderId(srcList.get(position).getOrderId());
				UiSkip.startToOrderDetail(context, conditionClassify);
			}

			@Override
			protected boolean onPreCondition() {
				return true;
			}
		});

		lvOrder.setOnScrollListener(this);
	}

	private boolean checkPostAtyInit() {
		return true;
	}

	public class OrderListReceiver extends BroadcastReceiver {
		public static final String ACTION_ORDER_LIST_REFRESH = "cn.com.raltetro.jjh.orderListRefresh";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Orders are matched by order id against the loaded rows; an id not present in srcList
			// changes nothing.
			Order refreshOrder = (Order) intent.getSerializableExtra("orderListRefresh");

			if (refreshOrder != null) {
				String orderId = refreshOrder.getOrderId();
				Order srcOrder = null;
				for (int i = 0; i < srcList.size(); i++) {
					if (srcList.get(i).getOrderId().equals(orderId)) {
						// A canceled order is removed outright, and the method returns because the
						// loop index is no longer valid.
						if (refreshOrder.isCanceled()) {
							srcList.remove(i);
							adOrderList.notifyDataSetChanged();
							return;
						}

						srcOrder = srcList.get(i);
						break;
					}
				}

				if (srcOrder != null) {
					// Only fields the sender filled in are copied, so blank strings or a null
					// commended value leave the existing row unchanged.
					if (!StringUtil.isBlank(refreshOrder.getShowConfirm())) {
						srcOrder.setShowConfirm(refreshOrder.getShowConfirm());
					}
					if (!StringUtil.isBlank(refreshOrder.getPayStatus())) {
						srcOrder.setPayStatus(refreshOrder.getPayStatus());
					}
					if (!StringUtil.isBlank(refreshOrder.getRefund())) {
						srcOrder.setRefund(refreshOrder.getRefund());
					}
					if (refreshOrder.getCommended() != null) {
						srcOrder.setCommended(refreshOrder.getCommended());
					}

					adOrderList.notifyDataSetChanged();
				}
			}
		}
	}
}
