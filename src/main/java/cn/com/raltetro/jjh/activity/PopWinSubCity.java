/*
 * Lets the user pick a sub-area of the current city from a grid of check boxes in a popup. The
 * constructor builds the window and wires the "switch city" link, then fetches sub-cities for
 * App.cityId. On success a "全城" entry with id -1 is placed first, and updateUI lays out every city
 * three to a row. Each check box carries its index and City in its tag. The shared click listener
 * uses these to store or clear the sub-city, check only that box, set the switched-city
 * preference, notify the caller and close the window.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.com.dy.util.PreferenceUtils;
import cn.com.raltetro.jjh.FinalField.FieldProduct;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.app.App;
import cn.com.raltetro.jjh.bean.City;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.entity.EntityCity;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import com.quavazo.util.DialogUtil;
import com.quavazo.util.LogForHjw;
import com.quavazo.util.jjh.FactoryDynamicView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择子城市的popupWindow
 */
public class PopWinSubCity extends PopupWindow{
	
	/**
	 * Rows are added to it by updateUI and never removed here.
	 */
	private TableLayout tlytSubCity;//显示子城市的表格
	private TextView tvSwitchCity;//切换城市
	/**
	 * Shows the current city name as read once, when the window is built.
	 */
	private TextView tvTopCity;
	private Activity activity;//持有上下文引用
	/**
	 * Optional; if it stays null, a click still stores the choice and closes the window.
	 */
	private OnCityClickListener mCityClickListener;
	/**
	 * One instance is shared by every check box, which it tells apart by the box tag.
	 */
	private CityClickedListener mCityClickedListener = new CityClickedListener();
	/**
	 * Index order matches both the grid and cBoxList; once data loads, index 0 is cityAll.
	 */
	private LinkedList<City> srcList = new LinkedList<City>();
	/**
	 * Id -1 marks the whole city; the click listener clears the stored sub-city for it instead of
	 * saving it.
	 */
	private City cityAll = new City();
	
	/**
	 * Shares indexes with srcList, so doChangeCboxStatus can check the box for a given list
	 * position.
	 */
	private List<CheckBox> cBoxList = new ArrayList<>();
	
	private static final String TAG = "PopWinSubCity";
	
	
	public PopWinSubCity(Activity activity) {
		super(activity);
		cityAll.setCityName("全城");
		cityAll.setCityID(-1);
		this.activity = activity;
		// init must run before getCityData, because the data callback writes into tlytSubCity,
		// which is created there.
		init();
		getCityData();
	}
	
	/**
	 * 初始化pop，设置属性
	 */
	private void initPopWindow() {
		LayoutInflater inflater = (LayoutInflater)activity.
		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwin_sub_city, null);
		tlytSubCity = (TableLayout)view.findViewById(R.id.tlyt_subCity_popwinSubCity);
		
		tvSwitchCity = (TextView)view.
				findViewById(R.id.tv_switchCity_popwinSubCity);
		
		tvTopCity = (TextView)view.findViewById(R.id.tv_topCity_popwinSubCity);
		// App.cityName is read at construction; a later change does not update this text.
		tvTopCity.setText("当前城市: "+App.cityName);
		
		//设置弹出窗体的View
		this.setContentView(view);
		//设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		//设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}
	
	/**
	 * 设置对城市item的点击监听
	 * @param mCityClickListener
	 */
	public void setmCityClickListener(OnCityClickListener mCityClickListener) {
		this.mCityClickListener = mCityClickListener;
	}
	
	/**
	 * 初始化步骤
	 */
	private void init() {
		initPopWindow();
		doAdapterOption();
		doListenterOption();
	}
	/**
	 * adapter相关配置
	 */
	private void doAdapterOption() {
		
	}
	/**
	 * 事件监听器相关配置
	 */
	private void doListenterOption() {
		tvSwitchCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//切换城市
				Intent intent = new Intent(activity,AtyCitySwitch.class);
				// Uses request code 1; the result goes to the host activity's onActivityResult,
				// not to this class.
				PopWinSubCity.this.activity.startActivityForResult(intent, 1);
				//还应该将PopupWindow dismiss掉
				PopWinSubCity.this.dismiss();
			}
		});
	}
	
	/**
	 * 更新采用程序创建的view
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void updateUI() {
		// Number of cities per table row; a new row starts whenever the index is a multiple of
		// this value.
		final int number_city_per_row = 3;
		/**
		 * 当前行<BR>
		 * 如果是最后一个城市名字，但是这个row没有填满，
		 * 就需要用空白按钮补齐
		 */
		TableRow row = null;
		for (int i = 0; i < srcList.size(); i++) {
			//create row
			if (i % number_city_per_row == 0) {
				row = FactoryDynamicView.createRowForTableView(activity);
				tlytSubCity.addView(row);
			}
			//create checkbox
			String name = srcList.get(i).getCityName();
			CheckBox cbox = 
					FactoryDynamicView.createCboxSubCityForTableView(activity, name);
			//设置holder，以Integer作为key来表示下标
			HashMap<Integer, Object> map = new HashMap<>();
			// Key 0 holds the index into srcList and cBoxList, and key 1 holds the City;
			// CityClickedListener reads them back by these keys.
			map.put(0, i);
			map.put(1, srcList.get(i));
			//将holder放入tag中，相当于ViewHolder类的功能
			cbox.setTag(map);
			
			//add to row
			row.addView(cbox);
			
			//在list中记录此cbox，为以后设置（小的）cbox状态方便
			cBoxList.add(cbox);
			
			//must do it base on listener, see code in onclick
			cbox.setOnClickListener(mCityClickedListener);
			
			//Note：遍历到最后一个城市名字的时候
			if (i == srcList.size() - 1) {
				//但是这个row没有填满
				if (row.getChildCount() < number_city_per_row) {
					//就需要用空白按钮补齐
					int blankNum = number_city_per_row - row.getChildCount();
					// With 7 cities the last row holds one box, so two blank buttons are added to
					// keep the columns aligned.
					for (int j = 1; j <= blankNum; j++) {
						Button blankBtn = 
								FactoryDynamicView.createBlankBtnForTableView(activity);
						row.addView(blankBtn);
					}
				}
			}
		}
	}
	
	
	/**
	 * 获取子城市相关数据
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void getCityData() {
		ConditionClassify conditionCity = 
				ConditionClassify.getInstanceForCityClassify();
		// Sub-cities are requested for the main city id currently held in App.
		conditionCity.setCityId(App.cityId);
		HashMap<String, Object> map = 
				FieldProduct.getKeyValuePairForCommon(conditionCity);
		//获取子城市数据
		new AsyncTaskUtils(activity).doAsync(
				map, 
				new AsyncTaskUtils.ICallBack() {
					
					@Override
					public void onSuccess(String result) {
						//json rs
						JSONObject jsonResult = 
								JsonUtil.getJsonObject(activity, result);
						
						 
						// If no JSON object or no result array comes back, nothing is added and no
						// message is shown.
						if (jsonResult != null) {
							//result
							JSONArray rsJsonArray = 
									jsonResult.
									optJSONArray("result");
							//Note:只有数组rs才会被赋值，只用判断null就行
							if (rsJsonArray != null) {
								
								//先add "全城"
								PopWinSubCity.this.srcList.add(cityAll);
								
								
								// cityAll is added just before this loop, so it takes index 0 and
								// appears first in the grid.
								for (int i = 0; i < rsJsonArray.length(); i++) {
									JSONObject classifyJson = 
											rsJsonArray.optJSONObject(i);
									// Each array element becomes one City through
									// City.getInstanceByJson.
									City parentCity = 
											City.getInstanceByJson(classifyJson);
									PopWinSubCity.this.srcList.add(parentCity);
								}
								// updateUI builds a box for every entry in srcList, so it runs
								// only after the list is filled.
								updateUI();
							}
							
							
						}
					}
					
					@Override
					public void onFailed(String error) {
						// Logs the error before offering the retry dialog.
						LogForHjw.e(TAG,error);
						//如果失败（超时）就弹出提示框
						DialogUtil.showLoadDataErrDialog(
								activity, 
								new DialogUtil.onNPClickedListener() {
									
									@Override
									public void onPositiveClicked(
											DialogInterface dialog) {
										//如果是再试一次，就回调服务器获取数据
										getCityData();
										// The retry button runs getCityData again with the current
										// App.cityId.
										dialog.dismiss();
									}
									
									@Override
									public void onNegativeClicked(
											DialogInterface dialog) {
										dialog.dismiss();
									}
								});
					}
				}, false, activity, null); 
	}
	
	/**
	 * 改变item的点击状态，如果点击的是某个，其他的就未被点击
	 * @param pos shoud be the view in viewgroup
	 */
	private void doChangeCboxStatus(int pos) {
		// Checks exactly the box at pos and unchecks the rest, so the grid behaves as a
		// single-choice group.
		for (int i = 0; i < cBoxList.size(); i++) {
			CheckBox cbox = cBoxList.get(i);
			if (i == pos) {
				cbox.setChecked(true);
			}else {
				cbox.setChecked(false);
			}
		}
	}
	
	/**
	 * city被点击之后的动作
	 *
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private class CityClickedListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The tag is the map set in updateUI.
			HashMap<Integer, Object> map = (HashMap<Integer, Object>) v.getTag();
			int pos = (Integer) map.get(0);
			City city = (City) map.get(1);
			
			//city写入本地
			EntityCity entityCity = new EntityCity(activity);
			//如果选了全城，就清除子城市
			if (city.getCityID() == -1) {
				// Choosing "全城" removes any stored sub-city rather than saving id -1.
				entityCity.clearSubCity();
			}else {
				// The App fields are set first, so they are already in place when saveSubCity,
				// which takes no arguments, runs.
				App.citySubId = city.getCityID();
				App.citySubName = city.getCityName();
				entityCity.saveSubCity();
			}
				
				
			//改变其他city背景
			doChangeCboxStatus(pos);
			//标记城市已切换
			PreferenceUtils.setPrefBoolean(activity, 
					"sp_is_switch_city", 
					true);
			
			
			//提供回调
			if (mCityClickListener != null) {
				// Fires after the choice is stored and the preference is set.
				mCityClickListener.onCityCliked();
			}
			
			
			//消失
			dismiss();
		}
		
	}
	
	/**
	 * 对城市点击的监听
	 *
	 */
	public interface OnCityClickListener{
		/**
		 * Takes no arguments; the selection has already been recorded in App and through
		 * EntityCity before it fires.
		 */
		public void onCityCliked();
	}
	
}
