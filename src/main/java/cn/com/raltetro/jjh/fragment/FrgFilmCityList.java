/*
 * Shows a paged list of cinema sellers, fetched from the server with the filters held in one
 * ConditionClassify, and opens a seller's offers page when its row is tapped. getFilmCityList is
 * the single loader: the footer button, reaching the footer while scrolling, and each filter
 * change (sort, city, category) all call it. A filter change sets the condition's reload flag, so
 * the next load clears the list, the seen-id set and the page number before it requests page 1.
 * Each response appends only sellers whose id has not been seen. The next page is then derived
 * from the adapter count, and hasListData decides whether scrolling may start another load.
 */
package cn.com.raltetro.jjh.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.PopWinClassifyCity;
import cn.com.raltetro.jjh.activity.PopWinClassifySort;
import cn.com.raltetro.jjh.adapter.AdapterFilmCityList;
import cn.com.raltetro.jjh.app.App;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Seller;
import cn.com.raltetro.jjh.entity.EntityCity;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.NetUtil;

import com.quavazo.util.DialogUtil;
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
 * 电影城,文字列表
 */
public class FrgFilmCityList extends Fragment implements AbsListView.OnScrollListener,
		PopWinClassifySort.onSortItemClick,PopWinClassifyCity.onCityClickedListener {

	private static final String TAG = "FrgFilmCityList";
	private Activity activity;

	private ListView lvFilmCity;
	/**
	 * Backing list shared with the adapter; it grows by appending each page and is cleared only
	 * when a reload is flagged.
	 */
	private List<Seller> srcFilmCityList = new ArrayList<>();
	private AdapterFilmCityList adFilmCity = null;

	/** '正在加载中','点击加载更多' */
	private View loadMore;
	/**
	 * Footer button whose text reports the loading state; tapping it calls getFilmCityList
	 * whatever hasListData holds.
	 */
	private Button btnLoadInfo;
	/** 防止加载重复item */
	private Set<String> idSet = Collections
			.synchronizedSet(new HashSet<String>());
	/** 列表请求条件 */
	private ConditionClassify conditionClassify = ConditionClassify.getInstanceForFilmCityList();
	/** 是否还有数据可加载的标识 */
	private boolean hasListData = true;
	/** 处理加载更多操作的handler */
	private Handler updateListHandler = new Handler();
	/**
	 * Position of the last visible row, updated in onScroll and compared with the adapter count to
	 * detect that the footer is on screen.
	 */
	private int lastVisibleIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The condition then starts with the currently switched city id, set before any request is
		// made.
		activity = getActivity();
		// 为切换城市预设值
		conditionClassify.setCityId(EntityCity.getCitySwitchId());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_filmcity_list, null);

		lvFilmCity = (ListView) view.findViewById(R.id.lv_filmCity_movieList);

		// initInstance needs the list view found just above and the activity cached in onCreate.
		initInstance();
		return view;
	}

	private void initInstance() {
		loadMore = activity.getLayoutInflater().inflate(
				R.layout.item_load_more, null);
		btnLoadInfo = (Button) loadMore.findViewById(R.id.btn_load_info);
		// The footer is added before setAdapter and sits at position srcFilmCityList.size(), one
		// past the last seller.
		lvFilmCity.addFooterView(loadMore);

		adFilmCity = new AdapterFilmCityList(activity, srcFilmCityList);
		lvFilmCity.setAdapter(adFilmCity);
		lvFilmCity.setOnScrollListener(this);

		lvFilmCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores footer taps: with 10 sellers the footer has position 10, which is not a
				// valid index into the list.
				if (position >= srcFilmCityList.size()) {
					return;
				}
				ConditionClassify conditionClassify = ConditionClassify.getInstanceForMovieFavorable();
				conditionClassify.setId(srcFilmCityList.get(position).getSellerId());
				UiSkip.startToMovieFavorable(activity, conditionClassify);
			}
		});

		btnLoadInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFilmCityList();
			}
		});

	}

	/**
	 * Does nothing when there is no network. Otherwise it first applies any pending reload, then
	 * sends the request and appends the results in the callback; the page number stored in the
	 * condition selects which slice the server returns.
	 */
	private void getFilmCityList() {

		if (NetUtil.isNetworkConnected(activity)) {
			if (conditionClassify.isReloadData()) {
				srcFilmCityList.clear();
				idSet.clear();
				adFilmCity.notifyDataSetChanged();
				hasListData = true;
				// Reset to the first page together with clearing the list, so page numbers and the
				// count-based page computed below stay in step.
				conditionClassify.setPage(1);
				conditionClassify.setReloadData(false);
			}
			// 设置'加载数据'按钮的文字
			btnLoadInfo.setText("加载中...");

			HashMap<String, Object> map =FieldProduct
					.getKeyValuePairForCommon(conditionClassify);
			
			AsyncTaskUtils utils = new AsyncTaskUtils(activity);
			utils.doAsync(map, new AsyncTaskUtils.ICallBack() {

				@Override
				public void onSuccess(String result) {

					JSONObject jsonObject = JsonUtil.getJsonObject(activity,result);
					if (jsonObject != null && jsonObject.optJSONArray("result") != null) {

						JSONArray filmCityArray = jsonObject.optJSONArray("result");
						int loadNum = 0;
						for (int i = 0; i < filmCityArray.length(); i++) {
							JSONObject filmCityJson = filmCityArray
									.optJSONObject(i);
							Seller serSellerInfo = Seller.getInstanceByJsonForFilmCity(filmCityJson);
		
							// idSet.add returns false for an id already present, so sellers
							// repeated across overlapping pages are dropped and not counted in
							// loadNum.
							if (idSet.add(serSellerInfo.getSellerId())) {
								srcFilmCityList.add(serSellerInfo);
								loadNum++;
							}
						}

						if (loadNum > 0) {
							adFilmCity.notifyDataSetChanged();
						}
						// 最后1页
						if (filmCityArray.length() < 10) {
							// Fewer than 10 rows means the server had no full page left, so
							// loading on scroll stops.
							btnLoadInfo.setText("没有更多数据了");
							hasListData = false;
						}
						//自然加载的最后1页
						if (adFilmCity.getCount() < 6) {
							// With fewer than 6 items in total the footer invites a refresh tap
							// instead; this check runs after the previous one, so its text wins.
							btnLoadInfo.setText("没有更多数据了,点击刷新");
						}
						// Next page from the total count at 10 per page: 20 items give 20/10+1 =
						// 3, and 25 items also give 3, so a partial last page is requested again
						// and its repeats are filtered out by idSet.
						int page = adFilmCity.getCount() / 10+ 1;
						conditionClassify.setPage(page);
					} else {
						// A null response object or a missing result array is treated as the end
						// of the data.
						hasListData = false;
						btnLoadInfo.setText("没有更多数据了");
					}
				}

				@Override
				public void onFailed(String error) {
					// On failure the user can retry, which repeats the request with the unchanged
					// condition.
					DialogUtil.showLoadDataErrDialog(activity, new DialogUtil.onNPClickedListener() {
						@Override
						public void onPositiveClicked(DialogInterface dialog) {
							getFilmCityList();
							dialog.dismiss();
						}
						@Override
						public void onNegativeClicked(DialogInterface dialog) {
							dialog.dismiss();
						}
					});
				}
			}, false,activity, null);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling after the end was reached turns loading back on. Otherwise, when scrolling stops
		// with the footer as the last visible row, the load is posted to the handler instead of
		// running inside the scroll callback.
		if (!hasListData&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			hasListData = true;
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == adFilmCity.getCount() && hasListData) {
			// 在主线程中加载更多数据 lastVisibleIndex当前最后一行 count()-1最后一行
			updateListHandler.post(new Runnable() {
				@Override
				public void run() {
					getFilmCityList();
				}
			});

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// With 10 sellers plus the footer, first=4 and 7 visible rows give 4+7-1 = 10, which
		// equals adFilmCity.getCount() and means the footer row is showing.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1; // 减1包含footerView
	}

	/** 排序 */
	@Override
	public void onSortItemClicked(Integer sortId, String type) {
		// Sort id 1 sends the device position. If either coordinate is still Double.MIN_VALUE, the
		// choice is rejected before anything changes, so the previous sort stays in effect.
		if (sortId != null && sortId == 1) {
			if (App.lat == Double.MIN_VALUE|| App.lon == Double.MIN_VALUE){
				ToastUtils.showShort(activity,"定位经纬度失败,请尝试换个位置!");
				return;
			}
			conditionClassify.setLatitude(String.valueOf(App.lat));
			conditionClassify.setLongitude(String.valueOf(App.lon));
		} else {
			// Any other sort clears the coordinates so that a previous position-based sort does
			// not carry over.
			conditionClassify.setLatitude(null);
			conditionClassify.setLongitude(null);
		}
		conditionClassify.setSortId(sortId);
		conditionClassify.setReloadData(true);
		getFilmCityList();
	}

	/** 切换城市 */
	@Override
	public void onCityClicked(Integer cityId, String cityName) {
		// A new city forces a reload, so the list restarts at page 1 for that city.
		conditionClassify.setCityId(cityId);
		conditionClassify.setReloadData(true);
		getFilmCityList();
	}
	/** 为activity刷新数据提供的公共接口 */
	public void setClassifyCondition(ConditionClassify condition) {
		// Only the top and sub category are copied, and city and sort stay as they are. The reload
		// flag is not set here, so the request continues from the current page and list unless a
		// reload is already pending.
		if (condition != null) {
			// 顶部一级分类
			conditionClassify.setTopClassify(condition.getTopClassify());
			// 二级分类 Id
			conditionClassify.setSubClassify(condition.getSubClassify());
			getFilmCityList();
		}
	}

}
