/*
 * Map marker layer that opens an info bubble when a marker is tapped. It splits the marker's
 * snippet into name, address and optional phone, builds a PopuMapView listing the marker's
 * products, and shows it at the marker's point. One PopupOverlay is created in the constructor and
 * reused for every tap. It is hidden before each new bubble and by the bubble's close icon.
 * Tapping a product row in the bubble chooses a screen by the row's type value: order creation,
 * film info or product detail.
 */
package cn.com.raltetro.jjh.mwiget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.com.dy.util.L;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.wiget.MyOverlayItem;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;
import com.quavazo.util.jjh.UiSkip;

import java.util.HashMap;

public class OverlayItemView extends ItemizedOverlay<MyOverlayItem> {
	protected static final String TAG="OverlayItemView";
	private PopupOverlay pop  = null ; // 弹出泡泡图层，浏览节点时使用
	private Context context;
	public OverlayItemView(Drawable mark, MapView mapView,Context context) {
		super(mark, mapView);
		this.context = context;
		// The overlay's own popup click callback is left empty; clicks are handled by listeners
		// inside the bubble view.
		pop = new PopupOverlay(mapView,new PopupClickListener() {
			
			@Override
			public void onClickedPopup(int arg0) {
				
			}
		});
	}

	/**
	 * 处理点击事件
	 * 
	 * @return 将事件交给父类ItemizedOverlay处理
	 */
	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return super.onTap(pt, mapView);

	}

	/**
	 * 处理点击事件，弹出该标注的气泡
	 * 
	 * @param i
	 * @return true
	 */
	@Override
	protected boolean onTap(int i) {
		// Hiding first closes any bubble still open from an earlier tap, so only one shows at a
		// time.
		pop.hidePop();
		final MyOverlayItem item =  getItem(i);
		// The snippet is read as name&address or name&address&phone. With no "&" at all, str[1]
		// throws ArrayIndexOutOfBoundsException. Any count other than three parts leaves phone
		// empty. Example: "Shop&Main St&123" gives title Shop, address Main St and phone 123.
		String[] str = item.getSnippet().split("&");
		String title = str[0];
		String address = str[1];
		String phone = "";
		if(str.length == 3){
			phone = str[2];
		}
		final PopuMapView view = new PopuMapView(context, title,item.getLists(),address,phone);
		// This must be set before getView, because PopuMapView attaches the close listener only
		// while building its view.
		view.setmCloseClickedListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pop != null){
					pop.hidePop();
				}
			}
		});
		
		View poview = view.getView();
		// Setting this after getView still works, because each row reads onItemClick at click
		// time.
		view.setOnItemClick(new PopuMapView.OnItemClick() {
			
			@Override
			public void setOnItemClick(HashMap<String, Object> map) {
				LogForHjw.e(TAG, map.toString(), false); 
				String proid = (String) map.get("proid");
				String type = (String) map.get("type");
				LogForHjw.e(TAG, "proid: "+proid, false); 
				// Rows whose proid does not pass StringUtil.isPositiveInteger do nothing when
				// tapped.
				if(StringUtil.isPositiveInteger(proid)){
					 // Type 3 goes to order creation with isTime set to 1. Type 4 goes to film
					 // info, marked as coming from the map. Every other type, including a null
					 // one, goes to product detail with reload enabled.
					 if("3".equals(type)){
						 ConditionClassify condition = ConditionClassify.getInstanceForOrderCreate();
						 condition.setProId(proid);
						 condition.setIsTime(1);
						 UiSkip.startToOrderCreate(context, condition);
					 }else if("4".equals(type)){
						 ConditionClassify  conditionClassify = ConditionClassify.getInstanceForProductDetail();
						 conditionClassify.setId(proid);
						 conditionClassify.setFromMap(true);
						 UiSkip.startToFilmInfo(context, conditionClassify);
					 }
					 else{
						 ConditionClassify  conditionToProductDetail = ConditionClassify.getInstanceForProductDetail();
						 conditionToProductDetail.setReloadData(true);
						 conditionToProductDetail.setId(proid);
						 // Type 5 additionally marks the product detail as a hotel.
						 if("5".equals(type)){//酒店
							 conditionToProductDetail.setIsHotel("1");
						 }
						 UiSkip.startToProductDetail(context, conditionToProductDetail);
					 }
				}
				
			}
		});
		
		//在item的位置弹出poview
		L.v(this.getClass(), "这里为什么:"+title+"=="+address+"=="+phone+"经纬度："+getLatSpanE6()+","+getLonSpanE6()+"==="+item.getPoint());
		pop.showPopup(poview,item.getPoint(),20);
		
		// Returning true marks the tap as handled by this overlay.
		return true;
	}

	@Override
	public int size() {

		return super.size();
	}

	@Override
	protected MyOverlayItem createItem(int i) {

		return getItem(i);
	}




}
