/*
 * Shows a two-level city picker in a PopupWindow: one list of top cities, and a second list of the
 * chosen city's child cities. On creation it loads the city data asynchronously into srcList, with
 * a "全部" entry placed first. Tapping a top city either reports it at once, if it has no children,
 * or fills the second list with "全部" plus those children. Both choices are reported through
 * mCityClickedListener and mCityTitleListener, and the window is then dismissed. The hotel variant
 * limits the window to half the screen height.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.CityAdapter;
import cn.com.raltetro.jjh.app.App;
import cn.com.raltetro.jjh.bean.City;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import com.quavazo.util.LogForHjw;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopWinClassifyCity {

	public static final String TAG = "PopWinClassifyCity";

	private PopupWindow popupWindow;

	private CityAdapter topCityAdapter;

	private CityAdapter subCityAdapter;

	private onCityClickedListener mCityClickedListener;

	/**
	 * Called together with mCityClickedListener, and only when that one is set. Whenever a click
	 * listener is set, this one must be set too.
	 */
	private onCityClickedListener mCityTitleListener;

	private LinkedList<City> srcList = new LinkedList<City>();

	private List<City> subCitySrc = new LinkedList<City>();

	/**
	 * Index of the top city last tapped. SecondOnItem uses it when the "全部" sub-row is chosen.
	 */
	private int curTopCityPos;

	/**
	 * Placed at the head of both lists to stand for all of a level.
	 */
	private City cityAll = new City();

	private Activity activity;

	// 该分类窗口时候酒店版，如果是酒店版只显示窗口的上半部分，通过设置他的高度实现
	private boolean isHotelModel = false;

	public PopWinClassifyCity(Activity act) {
		cityAll.setCityName("全部");
		cityAll.setCityID(City.ALL_CITY_ID);
		activity = act;
		initPopupwindow();
	}

	public PopWinClassifyCity(Activity act, boolean isHotel) {
		cityAll.setCityName("全部");
		cityAll.setCityID(City.ALL_CITY_ID);
		activity = act;
		// Must be assigned before initPopupwindow, which reads it to choose the window height.
		isHotelModel = isHotel;
		initPopupwindow();
	}

	private void initPopupwindow() {
		View view = activity.getLayoutInflater().inflate(
				R.layout.popwin_classify_type, null);
		ListView lvTopCity = (ListView) view.findViewById(R.id.first);
		ListView lvSubCity = (ListView) view.findViewById(R.id.second);

		View vHideArea = view.findViewById(R.id.v_hideArea);
		vHideArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popupWindow != null)
					popupWindow.dismiss();
			}
		});

		topCityAdapter = new CityAdapter(activity, srcList);
		lvTopCity.setAdapter(topCityAdapter);

		subCityAdapter = new CityAdapter(activity, subCitySrc);
		lvSubCity.setAdapter(subCityAdapter);

		// The load is asynchronous, so the lists may still be empty when the window is first
		// shown.
		initCityData();

		if (isHotelModel) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Half the screen height in pixels. For example, a 1920-pixel-tall display gives a
			// 960-pixel window.
			int height = dm.heightPixels / 2;
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					height);
		} else {
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// Only the full-screen variant shows the hide area, whose click dismisses the window.
			vHideArea.setVisibility(View.VISIBLE);
		}

		// Essential for handling the clicks outside the popup window
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		// Black at alpha 50 out of 255, which dims what lies behind the window.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(50, 0, 0,
				0)));

		lvTopCity.setOnItemClickListener(new FirstOnItem());
		lvSubCity.setOnItemClickListener(new SecondOnItem());
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/** 关闭 **/
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	public void showAsDropDown(View parent, int x, int y) {
		popupWindow.showAsDropDown(parent, x, y);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	private void initCityData() {
		// 加载需要全部城市数据
		ConditionClassify conditionCity = ConditionClassify
				.getInstanceForCityClassify();
		conditionCity.setCityId(App.cityId);
		HashMap<String, Object> keyValuePairCity = FieldProduct
				.getKeyValuePairForCommon(conditionCity);
		new AsyncTaskUtils(activity).doAsync(keyValuePairCity,
				new AsyncTaskUtils.ICallBack() {
					@Override
					public void onSuccess(String result) {
						JSONObject jsonResult = JsonUtil.getJsonObject(
								activity, result);
						if (null != jsonResult) {
							JSONArray rsJsonArray = jsonResult
									.optJSONArray("result");
							if (rsJsonArray != null) {
								// Added only when the reply has a "result" array, ahead of every
								// parsed city.
								srcList.add(cityAll);
								for (int i = 0; i < rsJsonArray.length(); i++) {
									JSONObject classifyJson = rsJsonArray
											.optJSONObject(i);
									City parentCity = City
											.getInstanceByJson(classifyJson);

									srcList.add(parentCity);

									// Runs after each city is added. Row 0 stays selected, and if
									// row 0 has children the second list is rebuilt as "全部" plus
									// those children.
									if (srcList.size() > 0) {
										topCityAdapter.setCitySelectedPos(0);
										topCityAdapter.notifyDataSetChanged();
										if (srcList.get(0).getChildList() != null
												&& srcList.get(0).getChildList()
														.size() != 0) {
											subCitySrc.clear();
											subCitySrc.add(cityAll);
											subCitySrc.addAll(srcList.get(0)
													.getChildList());
											subCityAdapter.notifyDataSetChanged();
										}
									}
								}
							}
						}
					}

					@Override
					public void onFailed(String error) {
						LogForHjw.e(TAG, error);
					}
				}, false, activity, null);
	}

	public class FirstOnItem implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			topCityAdapter.setCitySelectedPos(position);
			topCityAdapter.notifyDataSetInvalidated();
			curTopCityPos = position;

			// The second list is cleared first, so picking a city with no children leaves it
			// empty.
			List<City> temp = srcList.get(position).getChildList();
			subCitySrc.clear();

			if (temp == null || temp.size() == 0) {
				if (mCityClickedListener != null) {
					mCityClickedListener.onCityClicked(
							srcList.get(position).getCityID(), srcList.get(position).getCityName());
					mCityTitleListener.onCityClicked(
                            srcList.get(position).getCityID(), srcList.get(position).getCityName());
				}
				// A city with no children counts as a final choice, so the window closes.
				popupWindow.dismiss();
			} else {
				subCitySrc.add(cityAll);
				subCitySrc.addAll(temp);
				subCityAdapter.notifyDataSetChanged();
			}
		}
	}

	public class SecondOnItem implements AdapterView.OnItemClickListener {

		public SecondOnItem() {
		};

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mCityClickedListener != null) {
				// A null ID is taken as the "全部" row. The choice is then reported as the top city
				// chosen in FirstOnItem, under that city's ID and name.
				Integer cityId = subCitySrc.get(position).getCityID();
				String cityName;

				if (cityId == null) {
					cityId = srcList.get(curTopCityPos).getCityID();// 第一项“全部”的id作为二级分类父类的id
					cityName = srcList.get(curTopCityPos).getCityName();
				} else {
					cityName = subCitySrc.get(position).getCityName();
				}

				mCityClickedListener.onCityClicked(cityId, cityName);
				mCityTitleListener.onCityClicked(cityId,cityName);
			}
			// Closes the window even when no listener is set.
			popupWindow.dismiss();
		}
	}

	public interface onCityClickedListener {
		/** 城市选择事件 **/
		public void onCityClicked(Integer cityId, String cityName);
	}

	public onCityClickedListener getmCityClickedListener() {
		return mCityClickedListener;
	}

	public void setOnCityClickedListener(onCityClickedListener mCityClickedListener) {
		this.mCityClickedListener = mCityClickedListener;
	}

    public onCityClickedListener getmCityTitleListener() {
        return mCityTitleListener;
    }

    public void setmCityTitleListener(onCityClickedListener mCityClickedListener) {
        this.mCityTitleListener = mCityClickedListener;
    }
}
