/*
 * Lets the user pick a city from a local database of cities and makes it the app's current city.
 * Loading waits until the database reports ready, polling every three seconds. One pinyin-ordered
 * cursor of enabled cities of grade up to 2 then backs the main list, whose header holds a grid of
 * hot-city buttons. Typing in the search box shows a second list of pinyin prefix matches, and the
 * letter bar jumps the main list to a letter's first row. Every pick goes through switchCity,
 * which saves the city to App fields and preferences and closes the screen.
 */
package cn.com.raltetro.jjh.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.com.dy.util.PreferenceUtils;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.AdapterCityList;
import cn.com.raltetro.jjh.adapter.AdapterCitySearchList;
import cn.com.raltetro.jjh.app.App;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Region;
import cn.com.raltetro.jjh.dao.CityDBHelper;
import cn.com.raltetro.jjh.mwiget.AZView;
import cn.com.raltetro.jjh.serverframe.PromptManager;
import cn.com.raltetro.jjh.util.PinyinUtil;

import com.quavazo.util.LogForHjw;
import com.quavazo.util.jjh.FactoryDynamicView;

import java.util.List;
import java.util.concurrent.ConcurrentMap;

public class AtyCitySwitch extends BaseActivity implements
		View.OnClickListener, AZView.OnTouchingLetterChangedListener {

	public static final String TAG = "AtyCitySwitch";

	private AZView azView;
	private ListView lvCity, lvCitySearch;
	private EditText editSearchCity;

	private AdapterCityList adCityList;
	private AdapterCitySearchList adCitySearchList;
	/**
	 * Opened once the database is ready and shared by the main list, the hot-city lookups and
	 * search; closed in onDestroy.
	 */
	private SQLiteDatabase cityDB;
	/**
	 * Latest search results, kept so that a click position in the search list maps straight to its
	 * Region.
	 */
	private List<Region> srcSearchRsList;
	/**
	 * Backs adCityList for the life of the screen; main-list clicks read rows from it by position.
	 */
	private Cursor cityCursor;
	private TextView tvLetter;

	private ConditionClassify conditionSwitch = ConditionClassify
			.getInstanceForCitySwitch();
	private CityDBHelper dbHelper = new CityDBHelper(this);
	/**
	 * Runs the updateDate retry.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_city_switch);
		initTitle();
		initInstance();
		// Closed at the end of updateUIForHotCity, so it stays up for as long as the database is
		// not ready.
		PromptManager.showCostomProgressDialog(context);
		updateDate();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// Stops a pending updateDate retry before the cursor and database are closed.
		mHandler.removeCallbacksAndMessages(null);
		if (cityCursor != null) {
			cityCursor.close();
		}
		if (cityDB != null) {
			cityDB.close();
		}
		super.onDestroy();
	}

	/**
	 * 加载城市数据列表，城市库未初始化完成时每3秒重试
	 */
	private void updateDate() {

		// Not ready: try again in 3000 ms, repeating until the database is ready or the screen is
		// destroyed.
		if (!dbHelper.isInitOk()) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					updateDate();
				}
			}, 3000);
		} else {
			cityDB = dbHelper.getReadableDatabase();
			cityCursor = cityDB
					.rawQuery(
							"select * from city where enabled = \"true\" and grade <= 2 order by pinyin asc",
							null);
			// The header needs cityDB, which is only open from this point, and it is added before
			// the adapter is set.
			updateUIForHotCity();
			adCityList = new AdapterCityList(AtyCitySwitch.this,
					cityCursor);
			lvCity.setAdapter(adCityList);
			adCityList.notifyDataSetChanged();

			LogForHjw.e(TAG, "城市数据加载完");
		}

	}

	/**
	 * 初始化城市列表界面的头部的热门城市列表
	 */
	private void updateUIForHotCity() {
		String[] hotCitys = { "北京", "成都", "重庆", "广州", "杭州", "南京", "天津", "长沙",
				"上海", "武汉", "深圳", "济南" };

		View view = LayoutInflater.from(this).inflate(
				R.layout.aty_city_switch_header, null);
		TableLayout tlytHotCity = (TableLayout) view
				.findViewById(R.id.tlyt_hotCity_cityList);
		// 三行四列的方式显示
		for (int i = 0; i < 3; i++) {
			TableRow tableRow = FactoryDynamicView
					.createRowForTableView(context);

			for (int j = 0; j < 4; j++) {
				Cursor cityCursor;
					// Each name is looked up with 市 appended. A name that is not found adds no
					// button, so a row can hold fewer than four.
					String[] params = { hotCitys[i * 4 + j] + "市" };
					cityCursor = cityDB
							.rawQuery(
									"select id,name,grade,pinyin from city where name = ?",
									params);
				if (cityCursor.moveToFirst()) {
					final Region region = Region
							.getInstanceFromCursor(cityCursor);
					Button btn = FactoryDynamicView
							.createBtnHotCityForTableView(context,
									region.getRegionName());
					btn.setText(region.getRegionName());
					// The button carries its Region as the tag, which the click reads back.
					btn.setTag(region);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Region selCity = (Region) v.getTag();
							if (selCity != null) {
								switchCity(selCity);
							}
						}
					});
					tableRow.addView(btn);
				}
				// Each lookup cursor is closed whether or not a row matched.
				cityCursor.close();
			}
			tlytHotCity.addView(tableRow);
		}

		// Added as a non-selectable header, which shifts every list position by one; the click and
		// letter handlers adjust for it.
		lvCity.addHeaderView(view, null, false);
		PromptManager.closeProgressDialog();
	}

	/**
	 * 监听事件初始化 1.文本框改变后更新列表
	 */
	private void initListener() { // 搜索监听
		editSearchCity.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Search runs only once the database is ready.
				if (dbHelper.isInitOk()) {
					lvCitySearch.setVisibility(View.VISIBLE);
					// The input is converted with PinyinUtil and used as a prefix: a converted
					// value of abc becomes the LIKE pattern abc%. It is matched against the pinyin
					// column with the same filters and order as the main list.
					String searchStr = PinyinUtil.getPinYin(editSearchCity.getText().toString());
					String selection = searchStr+"%";
					String[] selectionArgs = {selection};
					Cursor cursor = cityDB.rawQuery("select * from city where pinyin like ? and enabled = \"true\" and grade <= 2 order by pinyin asc ", selectionArgs);
					srcSearchRsList = Region.getInstanceListFromCursor(cursor);
					adCitySearchList.resetSrcList(srcSearchRsList);
				}
			}
		});

		lvCitySearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions here index srcSearchRsList directly, because the search list has no
				// header.
				switchCity(srcSearchRsList.get(position));
			}
		});

		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表有一个头部视图，位置减一
				Region selCity = Region.getInstanceAtCursorPos(cityCursor,
						position - 1);
				if (selCity != null) {
					switchCity(selCity);
				}
			}
		});
	}

	private void initInstance() {
		lvCity = (ListView) findViewById(R.id.lv_cityList_citySwitch);
		azView = (AZView) findViewById(R.id.view_azView_citySwitch);
		tvLetter = (TextView) findViewById(R.id.tv_letter);
		editSearchCity = (EditText) findViewById(R.id.edit_searchContent_citySwitch);
		azView.setOnTouchingLetterChangedListener(this);

		lvCitySearch = (ListView) findViewById(R.id.lv_citySearch);
		adCitySearchList = new AdapterCitySearchList(AtyCitySwitch.this);
		lvCitySearch.setAdapter(adCitySearchList);
	}

	private void initTitle() {
		super.setTitle("城市切换");
		super.setRightButton("");
		super.setLeftButton(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left:
			finish();
			break;
		}
	}

	@Override
	public void onTouchingLetterChanged(final String letter) {
		try {
			// The touched letter is shown for 1.5 seconds.
			tvLetter.setText(letter);
			tvLetter.setVisibility(View.VISIBLE);
			tvLetter.postDelayed(new Runnable() {
				public void run() {
					tvLetter.setVisibility(View.GONE);
				}
			}, 1500);
			// The adapter's map gives the first cursor position for a letter; a letter with no
			// entry leaves the list where it is.
			ConcurrentMap<String, Integer> alphaIndexer = adCityList
					.getIndexMap();
			if (letter != null && alphaIndexer != null
					&& alphaIndexer.get(letter) != null) {
				final int i = alphaIndexer.get(letter);
				// For example, a letter at cursor position 0 selects list position 1, the first
				// row after the header.
				lvCity.post(new Runnable() {
					public void run() {
						lvCity.requestFocusFromTouch();
						lvCity.requestFocus();
						lvCity.setSelection(i + 1);// 列表有一个头部视图，位置加一
						lvCity.clearFocus();
					}
				});
			}
		} catch (Exception npe) {
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch outside both the search box and the result list hides the results; the event
		// is always passed on.
		if (inRangeOfView(editSearchCity, ev) || inRangeOfView(lvCitySearch, ev))
			;
		else {
			lvCitySearch.setVisibility(View.GONE);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * True when the event's coordinates lie inside the view's box, edges included. For a view at
	 * (10,100) that is 200 wide and 50 tall, x from 10 to 210 and y from 100 to 150 count.
	 */
	public static boolean inRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (ev.getX() < x || ev.getX() > (x + view.getWidth())
				|| ev.getY() < y || ev.getY() > (y + view.getHeight())) {
			return false;
		}
		return true;
	}

	private void switchCity(Region cityOrRegion) {
		// The pick is stored in App fields and in preferences under spCityName and spCityId.
		App.cityId = cityOrRegion.getRegionId();
		App.cityName = cityOrRegion.getRegionName();
		PreferenceUtils.setPrefString(getApplicationContext(),
				"spCityName", App.cityName);
		PreferenceUtils.setPrefInt(getApplicationContext(), "spCityId",
				App.cityId);

		// 处理城市子项
		App.citySubId = -1;
		// The sub-city values are reset to -1 and empty, so a sub-city chosen under the old city
		// does not carry over.
		App.citySubName = "";
		PreferenceUtils
				.setPrefInt(getApplicationContext(), "spCitySubId", -1);
		PreferenceUtils.setPrefString(getApplicationContext(), "spCitySubName",
				"");
		// Set after the city and sub-city values are saved, so the flag is true only once the new
		// city is stored.
		PreferenceUtils.setPrefBoolean(context, "sp_is_switch_city", true);

		AtyCitySwitch.this.finish();
	}

}
