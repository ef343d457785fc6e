/*
 * Shows the user's own position and one seller's position on a Baidu map. onCreate reads the
 * seller id and init builds the map, the location client and the overlays, then registers
 * MyBdLocationListener. Fixes arrive every 5000 ms and update the blue location overlay. The first
 * fix recenters the map and calls getSellerData. On success, handelData parses the seller and its
 * products, and initLocation places a marker for the seller.
 */
package cn.com.raltetro.jjh.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.dy.util.FormatTools;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.enu.FinalKey;
import cn.com.raltetro.jjh.mwiget.OverlayItemView;
import cn.com.raltetro.jjh.mwiget.PopuMapView;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.JsonUtil;
import cn.com.raltetro.jjh.serverframe.MapUtils;
import cn.com.raltetro.jjh.wiget.MyOverlayItem;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quavazo.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SellerMapActivity extends BaseActivity implements View.OnClickListener{

	private MapView mapView;
	// 定位SDK的核心类
	private LocationClient mLocationClient;
	// 定位监听函数
	private BDLocationListener mBdLocationListener;
	private BMapManager mBMapMan = null;
	private MyLocationOverlay myLocationOverlay = null;
	/**
	 * Starts true and is cleared after the first fix, so later fixes only move the location
	 * overlay. isRequest can also force a recenter and a new seller request.
	 */
	private boolean isFirstLoc = true;// 是否首次定位
	private OverlayItemView mOverlayItemView;
	private MapController mMapController;
	private String sid;
	private ImageView send_location;
	private PopuMapView view;
	private String phone,name,address;
	/**
	 * Shared by two paths: each location fix overwrites these, and handelData overwrites them with
	 * the seller's position just before initLocation reads them.
	 */
	private double lat,lng;
	private boolean isRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_map);
		// The extra is looked up under the constant's name, and the value is sent to the server as
		// the id parameter.
		sid=getIntent().getStringExtra(FinalKey.orderid.name());
		init();
	}
	/**
	 * 加载商家定位数据
	 */
	private void getSellerData() {
		// Keys and values pair by index, giving the request mod=map, code=show, id=sid.
		String keys[]={"mod","code","id"};
		Object values[]={"map","show",sid};
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys,values);
		new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {
			
			@Override
			public void onSuccess(String result) {
				handelData(result);
			}
			
			@Override
			public void onFailed(String error) {
				// On failure the user chooses between retrying and leaving the screen.
				DialogUtil.showLoadDataErrDialog(context, new DialogUtil.onNPClickedListener() {
					
					@Override
					public void onPositiveClicked(DialogInterface dialog) {
						// Issues a fresh request, which repeats this dialog if it fails again.
						getSellerData();
						dialog.dismiss();
						
					}
					
					@Override
					public void onNegativeClicked(DialogInterface dialog) {
						dialog.dismiss();
						// Declining a retry closes the screen, since there is no seller to show.
						finish();
					}
				});
			}
		}, false, context, null);
	}
	private void init(){
		setLeftButton(this);
		setTitle("商家定位");
		setLeftText("商家详情");
		setRightButton(false);
		mBMapMan = new BMapManager(getApplication());
		// 定位初始化
		mLocationClient = new LocationClient(
				context.getApplicationContext());
		mBdLocationListener = new MyBdLocationListener();
		mapView = (MapView) findViewById(R.id.MapView);
		send_location = (ImageView) findViewById(R.id.send_location);
		send_location.setVisibility(View.GONE);
		// 启用内置缩放控件
		mapView.setBuiltInZoomControls(true);
		mMapController = mapView.getController();
		// Zoom level 13 is only the start; the built-in controls let the user change it.
		mMapController.setZoom(13);
		mMapController.enableClick(true);
		// 设置定位参数
		setLocationOption();

		// 启动定位
		mLocationClient.start();

		// 定位图层初始化
		myLocationOverlay = new MyLocationOverlay(mapView);
		mapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		// 添加定位图层
		mapView.refresh();
		// Starts with no items. The seller marker is added in initLocation once the server has
		// replied.
		mOverlayItemView = new OverlayItemView(null, mapView, context);

		// Fixes reach the listener only after this call. Start-up order is: options, start,
		// overlay, then registration.
		mLocationClient.registerLocationListener(mBdLocationListener);


	}

	

	/**
	 * 设置定位参数
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll gives latitude and longitude in Baidu's coordinate system, the form the location
		// overlay and GeoPoint conversion below expect.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a repeated fix every 5000 ms instead of a single one.
		option.setScanSpan(5000);
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	public class MyBdLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null)
				return;
			LocationData locData = new LocationData();
			lat = location.getLatitude();
			lng = location.getLongitude();
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			// 如果不显示定位精度圈，将accuracy赋值为0即可
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			// 更新定位数据
			myLocationOverlay.setData(locData);
			// 更新图层数据执行刷新后生效
			mapView.refresh();
			// 首次定位时，移动到当前位置
			if (isFirstLoc||isRequest) {
				// GeoPoint takes integer microdegrees, for example 31.2304 becomes 31230400; the
				// cast truncates further digits.
				mMapController.animateTo(new GeoPoint(
						(int) (locData.latitude * 1e6),
						(int) (locData.longitude * 1e6)));
				getSellerData();
				isRequest=false;
			}
			isFirstLoc = false;
		}
		@Override
		public void onReceivePoi(BDLocation arg0) {
		
			
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		mLocationClient.unRegisterLocationListener(mBdLocationListener);
		mapView.destroy();
		// 退出时销毁定位
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	/**
	 * 解析商家数据
	 */
	private void handelData(String result) {
		// A null object means the reply could not be used, and then no marker is added.
		JSONObject reObject = JsonUtil.getJsonObject(context, result);
		ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String,Object>>();
		if (reObject != null) {
			JSONObject jObject=reObject.optJSONObject("result");
			lat=jObject.optDouble("sellerlatitude");
			lng=jObject.optDouble("sellerlongitude");
			address=jObject.optString("selleraddress");
			phone=jObject.optString("sellerphone");
			name=jObject.optString("sellername");
			//商品
			JSONArray array =jObject.optJSONArray("products");
			JSONObject proObject;
			if (array != null)
			{
				for (int j = 0; j < array.length(); j++)
				{
						proObject =	array.optJSONObject(j);
					//通过JSONObject得到key值的迭代器  
					Iterator<String> prokeys = proObject.keys();  
					HashMap<String, Object> map = new HashMap<String, Object>();
					//遍历key
					while (prokeys.hasNext()) {
						String prokey = prokeys.next();
						// Every value is stored as text, so a number such as 12.5 becomes "12.5".
						String value = proObject.optString(prokey);
						map.put(prokey, value);
						
					}
					list.add(map);
				}
			}
			initLocation(list);
		}
	
	}
	/**
	 * 跟新定位
	 */
	private void initLocation(ArrayList<HashMap<String, Object>> mlists){
		// Uses the seller's coordinates just parsed into lat and lng, converted to microdegrees as
		// in the listener.
		GeoPoint point=new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		mMapController.animateTo(point);
		view = new PopuMapView(context, name, mlists, address, phone);
		Bitmap bit=BitmapFactory.decodeResource(getResources(), R.drawable.map_4_nomor);
		Drawable mark=FormatTools.getInstance().bitmap2Drawable(bit);
		// The snippet joins name, address and phone with "&", so any reader must split on that
		// character.
		MyOverlayItem item=new MyOverlayItem(point, "", name+"&"+address+"&"+phone);
		item.setMarker(mark);
		item.setLists(mlists);
		mOverlayItemView.addItem(item);
		// 添加覆盖物到地图中
		mapView.getOverlays().add(mOverlayItemView);
		mapView.refresh();
	}
}
