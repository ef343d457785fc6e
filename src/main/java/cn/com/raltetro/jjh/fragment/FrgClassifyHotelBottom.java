/*
 * Runs a bottom bar of four labels (type, city, price, sort) that each open a popup window at the
 * bottom of the host activity's `R.id.main` view. Each popup is created on first use and reused
 * after that. The price, sort and city popups report a choice to two listeners: the host activity,
 * when it implements the matching interface, and this fragment, which writes the chosen label into
 * its own TextView. The host is captured in `onCreate`, the views are found in `onCreateView`, and
 * the click listeners are attached in `onActivityCreated`.
 */
package cn.com.raltetro.jjh.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.PopWinClassifyCity;
import cn.com.raltetro.jjh.activity.PopWinClassifyHotelType;
import cn.com.raltetro.jjh.activity.PopWinClassifyPrice;
import cn.com.raltetro.jjh.activity.PopWinClassifySort;

/**
 * 排序/筛选 底部标题栏，点击弹出相应PopWindow
 */
public class FrgClassifyHotelBottom extends Fragment implements View.OnClickListener ,PopWinClassifyCity.onCityClickedListener,PopWinClassifyPrice.onPriceItemClick,PopWinClassifySort.onSortItemClick{
	//表示依附的Activity,可以强转像实现接口的Activity进行方法调用
	private Activity activity;
	
	private TextView tvClassify;
	private TextView tvPrice;
	private TextView tvSort;
	private TextView tvCityArea;
	
	/**
	 * These popups stay null until their label is first clicked and are then kept, so later clicks
	 * show the same instance.
	 */
	PopWinClassifySort classifyHotelSortPopWin = null;
	PopWinClassifyPrice  classifyHotelPricePopWin = null;
	PopupWindow classifyTypePopWin = null;
	PopWinClassifyCity popWinClassifyCity = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Serves as the context for every popup and as the source of the `R.id.main` anchor view,
		// so the host layout must contain that id.
		activity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_classify_hotel_bottom, null);
		tvClassify = (TextView) view.findViewById(R.id.tv_classifyType_hotelList);
		tvPrice = (TextView) view.findViewById(R.id.tv_classifyPrice_hotelList);
		tvSort = (TextView) view.findViewById(R.id.tv_classifySort_hotelList);
		tvCityArea = (TextView) view.findViewById(R.id.tv_classifyCity_hotelList);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Clicks are wired only after the activity exists, because the popups they open need
		// `activity`.
		tvClassify.setOnClickListener(this);
		tvPrice.setOnClickListener(this);
		tvSort.setOnClickListener(this);
		tvCityArea.setOnClickListener(this);
	}
	
	/**
	 * The type popup gets no title listener, so `tvClassify` keeps its text.
	 */
	private void showClassifyTypePopWin(){
		if(classifyTypePopWin == null){
			classifyTypePopWin = new PopWinClassifyHotelType(activity);
		}
		classifyTypePopWin.showAtLocation((View) activity.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
	}
	
	private void showClassifyPricePopWin(){
		if(classifyHotelPricePopWin == null){
			classifyHotelPricePopWin = new PopWinClassifyPrice(activity);
			// The activity-side listener is optional; the `instanceof` check keeps a host without
			// the interface from failing the cast.
			if(activity instanceof PopWinClassifyPrice.onPriceItemClick){
				classifyHotelPricePopWin.setOnItemClick((PopWinClassifyPrice.onPriceItemClick) activity);
			}
			// Registers this fragment as well, so `onPriceItemClicked` updates `tvPrice`.
			classifyHotelPricePopWin.setOnPriceItemClickForTitle(this);
		}
		classifyHotelPricePopWin.showAtLocation((View) activity.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
	}
	
	private void showClassifySortPopWin(){
		if(classifyHotelSortPopWin == null){
			classifyHotelSortPopWin = new PopWinClassifySort(activity);
			if(activity instanceof PopWinClassifySort.onSortItemClick){
				classifyHotelSortPopWin.setOnItemClick((PopWinClassifySort.onSortItemClick) activity);
			}
			classifyHotelSortPopWin.setOnItemClickForTitle(this);
		}
		classifyHotelSortPopWin.showAtLocation((View) activity.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
			
	}
	
	private void showClassifyCityPopWin(){
		if(popWinClassifyCity == null){
			popWinClassifyCity = new PopWinClassifyCity(activity, true);
			if(activity instanceof PopWinClassifyCity.onCityClickedListener){
				popWinClassifyCity.setOnCityClickedListener((PopWinClassifyCity.onCityClickedListener) activity);
			}
			popWinClassifyCity.setmCityTitleListener(this);
		}
		popWinClassifyCity.showAtLocation(activity.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Each label id maps to one popup; clicks on other ids do nothing.
		int id = v.getId();
		switch (id) {
		case R.id.tv_classifyType_hotelList:{
			showClassifyTypePopWin();
			
		}break;
		case R.id.tv_classifyCity_hotelList:{
			showClassifyCityPopWin();
		}break;
		case R.id.tv_classifyPrice_hotelList:{
			showClassifyPricePopWin();
		}break;
		case R.id.tv_classifySort_hotelList:{
			showClassifySortPopWin();
		}break;
		}
		
	}

	//点击选择城市的回调，修改标题
	@Override
	public void onCityClicked(Integer cityId, String cityName) {
		// Called by the city popup with the chosen name, which replaces the city label text.
		tvCityArea.setText(cityName);
	}

	@Override
	public void onSortItemClicked(Integer sortId, String type) {
		// Called by the sort popup; its label text becomes the chosen sort type.
		tvSort.setText(type);
	}

	@Override
	public void onPriceItemClicked(Integer rangeId, String rangeStr) {
		// Called by the price popup; its label text becomes the chosen range string.
		tvPrice.setText(rangeStr);
	}
}
