/*
 * Shows a paged hotel list driven by one ConditionClassify query object, appending each fetched
 * product whose id has not been seen yet. onCreate takes the city and an optional hotel type from
 * the intent. It then sets up the title, the bottom filter fragment and the list before making the
 * first request. The sort, price, room/hotel type and city callbacks and the day/hour radio group
 * each change the query, mark it for reload and call getList, which empties the list and asks for
 * page 1. Tapping the footer, or scrolling until it is visible, asks for the next page, which the
 * response handler derives from the row count.
 */
package cn.com.raltetro.jjh.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.FinalField.FinalClassify;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.AdapterProductList;
import cn.com.raltetro.jjh.app.App;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Product;
import cn.com.raltetro.jjh.entity.EntityCity;
import cn.com.raltetro.jjh.fragment.FrgClassifyHotelBottom;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.NetUtil;

import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;
import com.quavazo.util.ToastUtils;
import com.quavazo.util.jjh.UiSkip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 酒店列表
 */
public class AtyHotelList extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, PopWinClassifySort.onSortItemClick,
		PopWinClassifyPrice.onPriceItemClick,
		PopWinClassifyHotelType.OnRoomStatusChangedListener,
		PopWinClassifyCity.onCityClickedListener {

	private static final String TAG = "AtyHotelList";
	private FrgClassifyHotelBottom frgClassifyHotelBottom;
	private RadioGroup rgroupDaySwitchHour;
	/**
	 * Sent as the query's op on every request; the radio group switches it between "allday" and
	 * "anhour".
	 */
	private String op = "allday";
	private boolean isShowAllDay = true;
	/**
	 * Holds the filters, page number and reload flag that getList turns into request parameters.
	 */
	private ConditionClassify conditionClassify = ConditionClassify
			.getInstanceForHotelList();
	private View loadMore;
	private Button btnLoadInfo;
	private ListView lvHotel;
	/**
	 * Set to false after a short or empty page, which stops scroll-triggered loading until a fling
	 * sets it back to true.
	 */
	private boolean hasListData = true;
	private Handler updateListHandler = new Handler();
	/**
	 * Backing list shared with the adapter, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	private List<Product> srcList = new ArrayList<Product>();
	private AdapterProductList listAdapter = null;
	/** 线程安全的去重 */
	private Set<String> idSet = Collections
			.synchronizedSet(new HashSet<String>());
	/** 最后可见item */
	private int lastVisibleIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_hotel_list);
		// 0 means the extra is absent, so the hotel type is left unchanged.
		int intExtra = getIntent().getIntExtra(
				"key_more_classify_to_hotel_list", 0);
		if (intExtra != 0) {
			conditionClassify.setHotelType(String.valueOf(intExtra));
		}
		conditionClassify.setCityId(EntityCity.getCitySwitchId());

		// initList must run before getList, because getList uses listAdapter and btnLoadInfo.
		initTitle();
		initFrg();
		initList();
		getList();
	}

	/**
	 * 初始化列表
	 */
	private void initList() {
		lvHotel = (ListView) findViewById(R.id.lv_hotelList);

		loadMore = getLayoutInflater().inflate(R.layout.item_load_more, null);
		rgroupDaySwitchHour = (RadioGroup) findViewById(R.id.rgroup_day_switch_hour_hotellist);
		btnLoadInfo = (Button) loadMore.findViewById(R.id.btn_load_info);
		// The footer is added before setAdapter, which older Android versions require.
		lvHotel.addFooterView(loadMore);

		listAdapter = new AdapterProductList(srcList, this);
		lvHotel.setAdapter(listAdapter);

		// 列表点击事件
		lvHotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// With the footer attached, position srcList.size() is the footer row, so a tap
				// there opens nothing.
				if (position >= srcList.size()) {
					return;
				}
				String sellerId = srcList.get(position).getSellerId();
				// Only positive-integer seller ids open the detail screen, using a separate query
				// object that shadows the field.
				if (StringUtil.isPositiveInteger(sellerId)) {
					ConditionClassify conditionClassify = ConditionClassify
							.getInstanceForHotelSellerDetail();
					conditionClassify.setId(sellerId);
					SharedPreferences preferences = getSharedPreferences(
							"hotel", MODE_PRIVATE);
					preferences.edit().putString("strHotel", "酒店")
							.commit();
					UiSkip.startToSellerDetail(AtyHotelList.this,
							conditionClassify);
				}
			}
		});
		lvHotel.setOnScrollListener(this);
		rgroupDaySwitchHour
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any checked id other than rbtn_dayPrice selects hourly pricing.
						isShowAllDay = checkedId == R.id.rbtn_dayPrice;
						op = isShowAllDay ? "allday" : "anhour";
						conditionClassify.setReloadData(true);
						getList();
					}
				});

		btnLoadInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getList();
			}
		});
	}

	/**
	 * 初始化顶部
	 */
	private void initTitle() {
		super.setTitle("酒店");
		super.setRightButton("");
		super.setRightButtonDrawable(R.drawable.home_icon_67);
		super.setLeftButton(this);

		// The map button gets a fresh query set only to the hotel classify, not this list's
		// filters.
		super.setRightButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConditionClassify conditon = new ConditionClassify();
				conditon.setTopClassify(FinalClassify.HOTEL);
				UiSkip.startToListMap(context, conditon);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取日夜列表
	 * 
	 */
	private void getList() {
		// When offline it returns silently, so the footer keeps its previous text.
		if (!NetUtil.isNetworkConnected(getApplicationContext())) {
			return;
		}

		// On reload, the rows, the seen ids and the page are reset before the request, so the new
		// filters start from page 1.
		if (conditionClassify.isReloadData()) {
			srcList.clear();
			idSet.clear();
			listAdapter.notifyDataSetChanged();
			hasListData = true;

			conditionClassify.setPage(1);
		}
		// Set on every call so the day/hour mode also applies to later pages.
		conditionClassify.setOp(op);
		HashMap<String, Object> keyValuePairForCommon = FieldProduct
				.getKeyValuePairForCommon(conditionClassify);

		btnLoadInfo.setText("加载中...");
		new AsyncTaskUtils(this).doAsync(keyValuePairForCommon,
				new AsyncTaskUtils.ICallBack() {

					@Override
					public void onSuccess(String result) {
						JSONObject jsonResult = JsonUtil.getJsonObject(
								getApplicationContext(), result);
						if (null != jsonResult) {
							// 真的有数据
							JSONArray resultValue = jsonResult
									.optJSONArray("result");
							// A missing "result" array is treated as an empty page, which gives
							// loadNum 0 and ends paging.
							if (resultValue == null) {
								resultValue = new JSONArray();
							}
							int loadNum = 0;

							for (int i = 0; i < resultValue.length(); i++) {
								JSONObject productJson = resultValue
										.optJSONObject(i);
								Product product = Product
										.getInstanceByJson(productJson);
								// Set.add returns false for an id already seen, so overlapping
								// pages add no duplicate rows.
								if (idSet.add(product.getProid())) {
									// 仅加入不存在的
									srcList.add(product);
									++loadNum;
								}
							}

							if (loadNum > 0) {
								// 加入了新项目
								listAdapter.notifyDataSetChanged();
							}

							// Fewer than 10 new rows counts as the last page; skipped duplicates
							// lower loadNum too.
							if (loadNum < 10) {
								// 没有更多数据了
								btnLoadInfo.setText("没有更多数据了");
								hasListData = false;
							}
							// With fewer than 6 rows in total, the text invites a tap, which calls
							// getList again for the page computed below.
							if (listAdapter.getCount() < 6) {
								btnLoadInfo.setText("没有更多数据了,点击刷新");
							}
							// The reload flag is cleared only after a parsed response, so a failed
							// request keeps the reset pending.
							conditionClassify.setReloadData(false);

							LogForHjw.e(TAG, "listAdapter.getCount(): "
									+ listAdapter.getCount());

							// 每次成功获取数据后
							// 更新列表页数
							int page = listAdapter.getCount() / 10 + 1;
							conditionClassify.setPage(page);

						} else {
							// 没有数据
							hasListData = false;
							// An unparsed response stops paging and leaves the page and reload
							// flag unchanged.
							btnLoadInfo.setText("没有更多数据了");
						}
					}

					@Override
					public void onFailed(String error) {
						LogForHjw.e(TAG, error);
						// The page and reload flag stay as they were, so tapping the footer
						// repeats the same request.
						btnLoadInfo.setText("加载失败,点击重试");
					}
				}, false, this, null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling after the end was reached allows loading again; otherwise an idle stop with
		// lastVisibleIndex equal to the row count, meaning the footer is visible, loads the next
		// page.
		if (!hasListData && scrollState == SCROLL_STATE_FLING) {
			// 跳出空时
			hasListData = true;

		} else if (scrollState == SCROLL_STATE_IDLE
				&& lastVisibleIndex == listAdapter.getCount() && hasListData) {
			// 达到底部
			updateListHandler.post(new Runnable() {

				@Override
				public void run() {
					// Posted to the handler so the request starts after the scroll callback
					// returns.
					getList();
				}
			});
		}
	}

	/**
	 * 初始化分类Fragment
	 */
	private void initFrg() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		frgClassifyHotelBottom = new FrgClassifyHotelBottom();
		transaction.replace(R.id.flyt_hotelBottomClassify_hotelList,
				frgClassifyHotelBottom);
		transaction.commit();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The index counts the footer, so with N rows the footer is index N.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onSortItemClicked(Integer sortId, String type) {
		// Sort id 1 needs a location; Double.MIN_VALUE in App.lat or App.lon means there is no
		// fix, and the method returns without changing the sort.
		if (sortId != null && sortId == 1) {
			// 按公里数过滤
			if (App.lat == Double.MIN_VALUE || App.lon == Double.MIN_VALUE) {
				ToastUtils.showShort(context, "定位经纬度失败,请尝试换个位置!");
				return;
			}
			conditionClassify.setLatitude(String.valueOf(App.lat));
			conditionClassify.setLongitude(String.valueOf(App.lon));

		} else {
			// Other sorts clear the coordinates so they are not sent.
			conditionClassify.setLatitude(null);
			conditionClassify.setLongitude(null);
		}

		conditionClassify.setSortId(sortId);
		conditionClassify.setReloadData(true);
		getList();
	}

	@Override
	public void onPriceItemClicked(Integer rangeId, String rangeStr) {
		LogForHjw.e(TAG, "rangeId: " + rangeId);
		// A null range clears the price filter.
		if (rangeId == null) {
			conditionClassify.setRangeId(null);
		} else {
			conditionClassify.setRangeId(String.valueOf(rangeId));
		}
		conditionClassify.setReloadData(true);
		getList();
	}

	@Override
	public void onRoomStatusChanged(Integer roomType, Integer hotelType) {
		// A null or 0 ("不限") argument clears its filter.
		if (roomType == null || roomType == 0) {
			conditionClassify.setRoomType(null);
		} else {
			conditionClassify.setRoomType(String.valueOf(roomType));
		}
		if (hotelType == null || hotelType == 0) {
			conditionClassify.setHotelType(null);
		} else {
			conditionClassify.setHotelType(String.valueOf(hotelType));
		}

		conditionClassify.setReloadData(true);
		getList();
	}

	@Override
	public void onCityClicked(Integer cityId, String cityName) {
		// The city id is stored as given, null included, and the list reloads from page 1.
		conditionClassify.setCityId(cityId);
		conditionClassify.setReloadData(true);
		getList();
	}

	@Override
	protected void onDestroy() {
		// The adapter is released before the base class tears down the activity.
		if (null != listAdapter) {
			listAdapter.onDestroy();
		}
		super.onDestroy();
	}
}
