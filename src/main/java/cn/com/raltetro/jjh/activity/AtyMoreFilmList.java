/*
 * Shows a paged film list that grows as the user scrolls to its footer, and restarts from page one
 * when the radio group switches between "alllist" and "willlist". getList sends the shared
 * conditionClassify (op and page) through AsyncTaskUtils. Its success callback appends products
 * with unseen proids, refreshes the adapter and works out the next page number. onScroll records
 * the last visible position, and onScrollStateChanged calls getList when scrolling stops on the
 * footer. The isReLoadList flag makes the next getList clear the rows and id set first.
 */
package cn.com.raltetro.jjh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.AdapterMoreFilm;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Product;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.NetUtil;

import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;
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
 * 全部电影列表
 * 
 */
public class AtyMoreFilmList extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	private static final String TAG = "AtyMoreFilmList";

	/**
	 * Set false when a response cannot be parsed, which stops scroll loading; a later fling sets
	 * it true again.
	 */
	private boolean hasListData = true;
	private boolean isReLoadList = false;
	private Handler updateListHandler = new Handler();

	private ListView lvMoreFilm;
	private List<Product> srcFilmList = new ArrayList<Product>();
	/** 防止加载重复item */
	private Set<String> idSet = Collections.synchronizedSet(new HashSet<String>());
	private AdapterMoreFilm adMoreFilmList = null;
	private ConditionClassify conditionClassify = ConditionClassify
			.getInstanceForOriginal();
	private View loadMore;
	private int lastVisibleIndex;
	private Button btnLoadInfo;
	private RadioGroup rgroupSwitch;

	/**
	 * Requests start at page 1 before onCreate makes the first getList call.
	 */
	public AtyMoreFilmList() {
		super();
		conditionClassify.setPage(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_more_film_list);
		initTitle();
		initInstance();
		initData();

		getList();
	}

	private void initTitle() {
		super.setRightButton("");
		super.setTitle("全部电影列表");
		super.setLeftButton(this);
	}

	/**
	 * 初始化实例对象
	 */
	private void initInstance() {
		lvMoreFilm = (ListView) findViewById(R.id.lv_moreFilmList);
		rgroupSwitch = (RadioGroup) findViewById(R.id.rgroup_playing_switch_willPlaying);
	}

	private void initData() {
		conditionClassify.setOp("alllist");
		loadMore = getLayoutInflater().inflate(R.layout.item_load_more, null);
		btnLoadInfo = ((Button) loadMore.findViewById(R.id.btn_load_info));
		// The footer is added before setAdapter, which older ListView versions require.
		lvMoreFilm.addFooterView(loadMore);

		adMoreFilmList = new AdapterMoreFilm(srcFilmList,
				getApplicationContext());
		lvMoreFilm.setAdapter(adMoreFilmList);
		lvMoreFilm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer row sits at position srcFilmList.size(), so a tap on it returns here
				// instead of indexing past the list.
				if (position >= srcFilmList.size()) {
					return;
				}
				String idStr = srcFilmList.get(position).getProid();
				// Only ids that are positive integers open the buy screen, which gets its own
				// ConditionClassify.
				if (StringUtil.isPositiveInteger(idStr)) {
					ConditionClassify conditionClassify = ConditionClassify
							.getInstanceForFilmBuyInfo();
					conditionClassify.setId(idStr);
					UiSkip.startToFilmBuyInfo(AtyMoreFilmList.this,
							conditionClassify);
				}
			}
		});
		lvMoreFilm.setOnScrollListener(this);

		rgroupSwitch
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						String op;
						// Any checked id other than the playing button selects "willlist".
						if (checkedId == R.id.rbtn_playing_moreFilmList) {
							op = "alllist";
						} else {
							op = "willlist";
						}

						conditionClassify.setOp(op);
						isReLoadList = true;
						getList();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getList() {
		// Without a network nothing is sent, and isReLoadList stays set so the next call still
		// clears the list.
		if (!NetUtil.isNetworkConnected(getApplicationContext())) {
			return;
		}
		// The old rows, ids and page are reset before the request, so the new op's first page
		// replaces them.
		if (isReLoadList) {
			srcFilmList.clear();
			idSet.clear();
			adMoreFilmList.notifyDataSetChanged();
			conditionClassify.setPage(1);
		}
		HashMap<String, Object> map = FieldProduct
				.getKeyValuePairForMoreFilmList(conditionClassify);
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {

			@Override
			public void onSuccess(String result) {
				Log.i(TAG, result);
				JSONObject jsonObject = JsonUtil.getJsonObject(
						getApplicationContext(), result);
				if (jsonObject != null) {
					JSONArray tempObject = jsonObject.optJSONArray("result");
					// A response without a "result" array leaves the page and the reload flag
					// unchanged.
					if (tempObject == null) return;

					for (int i = 0; i < tempObject.length(); i++) {
						JSONObject hotCouponJson = tempObject.optJSONObject(i);
						Product allinfo = Product
								.getInstanceByJson(hotCouponJson);
						// 仅加入不存在的 (a short last page is asked again)
						if (idSet.add(allinfo.getProid())) {
							srcFilmList.add(allinfo);
						}
					}
					adMoreFilmList.notifyDataSetChanged();
					// The flag is cleared only after a parsed response, so a failed reload clears
					// the list again on retry.
					isReLoadList = false;
					// next page number, 10 items per page
					int page = adMoreFilmList.getCount()
							/ 10 + 1;
					// With 20 items loaded the next request asks for page 3; with 25 it also asks
					// for page 3, whose rows already shown are skipped above.
					conditionClassify.setPage(page);
				} else {
					// A response that does not parse as JSON is taken as the end of the data.
					hasListData = false;
					btnLoadInfo.setText("没有更多数据了");
				}
			}

			@Override
			public void onFailed(String error) {
				LogForHjw.e(TAG, error);
				btnLoadInfo.setText("加载失败");
			}
		}, false, this, null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// After the end of the data, a fling turns loading back on, but this event itself does not
		// load.
		if (!hasListData
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			hasListData = true;
			return;
		}

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == adMoreFilmList.getCount() && hasListData) {
			btnLoadInfo.setText("加载中...");

			// Posting makes getList run after this scroll callback has returned.
			updateListHandler.post(new Runnable() {

				@Override
				public void run() {
					getList();
				}
			});
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first row 5 with 6 rows visible gives 10, which is the footer when the
		// adapter holds 10 items.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}
}
