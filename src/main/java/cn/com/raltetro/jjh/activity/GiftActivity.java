/*
 * Lists redeemable prizes in a paged pull-up list with a category filter popup. initView shows a
 * progress dialog and starts getCategory; its reply is parsed on a background thread into first
 * and secondData, after which handler message 10000 builds the popup and requests the first
 * unfiltered page. Each getList call sends the page number num and passes list, and message 0
 * advances num and refreshes the adapter. Choosing a category clears the list, resets num to 1 and
 * stores the filter so that later load-more requests reuse it.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.GiftAdapter;
import cn.com.raltetro.jjh.mwiget.PopupwindowMenuView;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;
import cn.com.raltetro.jjh.serverframe.PromptManager;
import cn.com.raltetro.jjh.wiget.PullUpListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

public class GiftActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PopupwindowMenuView.OnSecondClick,
		PullUpListView.IXListViewListener {
	private PullUpListView plistview;
	private TextView nothing;
	private GiftAdapter adapter;
	private Context context;
	private LinkedList<HashMap<String, Object>> list = new LinkedList<HashMap<String, Object>>();
	private PopupwindowMenuView pMenuView;
	/**
	 * mHandler handles the result messages; loadHandler only delays load-more requests.
	 */
	private Handler mHandler, loadHandler = new Handler();
	/**
	 * Kept parallel: entry i of secondData holds the child categories of entry i of first.
	 */
	private LinkedList<HashMap<String, Object>> first;
	private LinkedList<ArrayList<HashMap<String, Object>>> secondData;
	/**
	 * Page number sent with each list request, starting at 1.
	 */
	private int num = 1;
	/**
	 * Last chosen filter codes, reused by onLoadMore; empty strings mean no filter.
	 */
	private String firstString = "", secondString = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift);
		setSearchVisibility(false);
		setTitleVisibility(true);
		context = this;
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// num advances only after a page arrives, so the next load asks for the
					// following page.
					num++;
					adapter.notifyDataSetChanged();
					if (list.size() > 0) {
						nothing.setVisibility(View.GONE);
					}
					onLoad();
					break;
				// Sent both after parsing and on request failure, so the popup is built and the
				// first page loads either way; on failure the category lists stay empty.
				case 10000:
					PromptManager.closeProgressDialog();
					pMenuView = new PopupwindowMenuView((Activity) context,
							first, secondData, titleHeight);
					pMenuView.setOnSecondClick(GiftActivity.this);
					// The first page is loaded without a filter.
					getList("", "");
					break;
				case 2008:
					// Shows the end-of-data text in a toast and in the list footer.
					adapter.notifyDataSetChanged();
					T.showLong(GiftActivity.this.context, "没有更多数据！");
					onLoad();
					plistview.setFootText("没有更多数据！");
					break;
				}
			}
		};
		initView();
	}

	protected void initView() {
		setLeftButton(this);
		setTitle("话费换礼");
		setLeftText("返回");
		setRightButton(true);
		setRightButton("筛选");
		setRightButton(this);
		nothing = (TextView) findViewById(R.id.nothing);
		plistview = (PullUpListView) findViewById(R.id.listview);
		adapter = new GiftAdapter(context, list);
		plistview.setPullLoadEnable(true);
		plistview.setAdapter(adapter);
		plistview.setOnItemClickListener(this);
		plistview.setXListViewListener(this);
		first = new LinkedList<>();
		secondData = new LinkedList<>();
		PromptManager.showCostomProgressDialog(
				this, null);
		getCategory();
	}

	private void getCategory() {
		String[] keys = { "mod", "code", "type" };
		Object[] values = { "cateapi", "catalog", "2" };
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {
				handleResult(result);
			}

			@Override
			public void onFailed(String error) {
				mHandler.sendEmptyMessage(10000);
			}
		}, false, null, null);
	}

	private void getList(String top, String sub) {
		String[] keys = { "mod", "code", "topclass", "subclass", "page",
				"numperpage" };
		// Asks for 12 items per page; empty top and sub strings request every category.
		Object[] values = { "prizeapi", "prizelist", top, sub, num, "12" };
		JsonUtil.getArrayListAction(context, keys, values, true, mHandler, 0,
				list);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left:
			finish();
			this.setAnimationOut();
			break;
		case R.id.right:
			// The button toggles the popup. If message 10000 has not arrived yet, the popup is
			// created here with whatever categories exist so far.
			if (pMenuView != null && pMenuView.isShowing()) {
				pMenuView.dismiss();
			} else {
				if (pMenuView == null) {
					pMenuView = new PopupwindowMenuView((Activity) context,
							first, secondData, titleHeight);
					pMenuView.setOnSecondClick(this);
					pMenuView.showAsDropDown(this.title, 0, 0);
				} else {
					pMenuView.showAsDropDown(this.title, 0, 0);
				}
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions outside list are ignored.
		if (position < list.size()) {
			Intent intent = new Intent(this, GiftDetailActivity.class);
			intent.putExtra("id", list.get(position).get("prizeid").toString());
			startActivity(intent);
		}
	}

	/**
	 * Parsing runs off the main thread into fresh lists, which are only copied into first and
	 * secondData on the handler's thread.
	 */
	private void handleResult(final String result) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final LinkedList<HashMap<String, Object>> newFirst = new LinkedList<>();
				final LinkedList<ArrayList<HashMap<String, Object>>> newSecond = new LinkedList<>();
				JSONObject reObject = JsonUtil.getJsonObjectNoTip(context,
						result);
				if (reObject != null && reObject.optJSONObject("result") != null) {
					JSONObject object = reObject.optJSONObject("result");
					Iterator<String> keys = object.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						JSONObject json = object.optJSONObject(key);
						if (json != null) {
							Iterator<String> keys1 = json.keys();
							HashMap<String, Object> firstMap = new HashMap<String, Object>();
							ArrayList<HashMap<String, Object>> second = new ArrayList<HashMap<String, Object>>();
							while (keys1.hasNext()) {
								String key1 = keys1.next();
								// The "children" key holds the sub-categories; every other key is
								// copied as a string into the top-level map.
								if (key1.equals("children")) {
									JSONObject cobject = json
											.optJSONObject(key1);
									if (cobject != null) {
										Iterator<String> ckeys = cobject.keys();
										while (ckeys.hasNext()) {
											String ckey = ckeys.next();
											JSONObject o = cobject
													.optJSONObject(ckey);
											if (o != null) {
												HashMap<String, Object> map = new HashMap<String, Object>();
												Iterator<String> oKeys = o
														.keys();
												while (oKeys.hasNext()) {
													String oValue = oKeys
															.next();
													String oString = o
															.optString(oValue);
													// Every child field is stored as its string form.
													map.put(oValue, oString);
												}
												second.add(map);
											}
										}

									}

								} else {
									String string = json.optString(key1);
									firstMap.put(key1, string);
								}
							}
							// The category named 其它 goes last; every other category is added at
							// the front, so keys A, B, 其它 end up as B, A, 其它.
							if (firstMap.get("name").toString().equals("其它")) {
								newFirst.addLast(firstMap);
								// Both lists are changed in the same way at the same time, which
								// keeps their indexes aligned.
								newSecond.addLast(second);
							} else {
								newFirst.addFirst(firstMap);
								newSecond.addFirst(second);
							}
						}
					}

				}
				// Posted before message 10000 is sent, so the copy runs first on the same queue
				// and the popup sees the filled lists.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						first.addAll(newFirst);
						secondData.addAll(newSecond);
					}
				});
				mHandler.sendEmptyMessage(10000);
			}
		}).start();
	}

	@Override
	public void onSecondClick(String first, String second, String chinese) {
		// The old results are cleared and hidden at once, and the paging restarts at 1 before the
		// new request goes out.
		list.clear();
		adapter.notifyDataSetChanged();
		num = 1;
		getList(first, second);
		this.firstString = first;
		this.secondString = second;
	}

	/**
	 * Stops both the refresh and the load-more indicators and stamps the current time as HH:mm:ss.
	 */
	void onLoad() {
		plistview.stopRefresh();
		plistview.stopLoadMore();
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
		Date fDate = new GregorianCalendar().getTime();
		plistview.setRefreshTime(sf.format(fDate));
	}

	@Override
	public void onLoadMore() {
		// The request runs 2000 ms later and uses the filter stored at that moment.
		loadHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getList(firstString, secondString);
			}
		}, 2000);
	}

	/**
	 * Only delegates to the superclass.
	 */
	protected void onDestroy() {
		super.onDestroy();
	}

}
