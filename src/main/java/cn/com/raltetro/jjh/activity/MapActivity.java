/*
 * Shows sellers around a point on a Baidu map, optionally filtered by a top and sub category
 * picked from a popup menu. onCreate builds the map and location client and starts a category
 * request whose parsed result fills first and secondData for the menu. The first location fix, and
 * any fix the locate button asks for, sets lat and lng, recentres the map and calls getData, which
 * hands list and message code 1 to JsonUtil.getMapArrayListAction; the handler's case 1 then draws
 * list through setMapOverlay. A finished map move, a menu choice or the locate button clears list
 * and the overlay before fetching again, and category changes are written to preferences.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.dy.util.FormatTools;
import cn.com.dy.util.L;
import cn.com.dy.util.PreferenceUtils;
import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.mwiget.OverlayItemView;
import cn.com.raltetro.jjh.mwiget.PopupwindowMenuView;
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
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

public class MapActivity extends BaseActivity implements View.OnClickListener, PopupwindowMenuView.OnSecondClick {
    private static final String TAG = MapActivity.class.getSimpleName();
    private MapView mapView;
    private MapController mMapController;
    private ImageView ivRequestLocation;
    private PopupwindowMenuView pMenuView;
    /**
     * Runs on the UI thread. Case 1 is the code getData passes with its requests, so it draws
     * list. Case 10000 is sent by handleResult after the categories are added; it replaces the
     * menu with one built from the filled lists but does not show it, which the right button then
     * does.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setMapOverlay();
                    break;
                case 10000:
                    // Dismissed first so an open menu is not left on screen once pMenuView points
                    // to the new one.
                    if (pMenuView != null && pMenuView.isShowing()) {
                        pMenuView.dismiss();
                    }
                    pMenuView = new PopupwindowMenuView((Activity) context, first,
                            secondData, 180);
                    pMenuView.setOnSecondClick(MapActivity.this);
                    break;
            }
        }
    };
    private BMapManager mBMapMan = null;
    private MyLocationOverlay myLocationOverlay = null;
    private LocationClient mLocationClient;
    /**
     * isFirstLoc and isFirstInto are cleared together, and the listener acts only while
     * isFirstInto is true or a fix was requested (isRequest), so only the first non-null fix and
     * the fixes the locate button asks for are applied.
     */
    private boolean isFirstLoc = true;
    private BDLocationListener mBdLocationListener;
    private LinkedList<View> views = new LinkedList<View>();
    /**
     * Top categories shown by the menu, one string map each; filled once by handleResult.
     */
    private LinkedList<HashMap<String, Object>> first;
    private LinkedList<ArrayList<HashMap<String, Object>>> secondData;
    /**
     * Sellers for the current centre and category; getData's request fills it and setMapOverlay
     * reads it. Each entry must hold location, title, selleraddress, sellerphone and products.
     */
    private LinkedList<HashMap<String, Object>> list = new LinkedList<HashMap<String, Object>>();
    /**
     * Centre sent by getData, in degrees; set by each applied fix and by each finished map move.
     */
    private double lat;
    private double lng;
    /**
     * Current top and sub category flags; an empty string means no filter at that level, which
     * selects the branch taken in getData.
     */
    private String firstString = "";
    private String secondString = "";
    /**
     * True until setMapOverlay has added mOverlayItemView to the map, so the overlay is added only
     * once.
     */
    private boolean isFirstAdd = true;
    private boolean isFirstInto = true;
    /**
     * Passed to JsonUtil.getMapArrayListAction as true only on the first getData call.
     */
    private boolean isFirstGetData = true;
    private OverlayItemView mOverlayItemView;
    /**
     * Set by the locate button; the listener applies the next fix and then clears it.
     */
    private boolean isRequest;
    /**
     * Category handed in by the "key_list_to_map" extra; read again on every resume.
     */
    private ConditionClassify conditionForClassify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_map);
        // Must run before initView, which registers mBdLocationListener on mLocationClient and so
        // needs both to exist.
        initMap();
        // Both lists must exist before getCategory starts its thread, because that thread's results
        // are added to them.
        first = new LinkedList<HashMap<String, Object>>();
        secondData = new LinkedList<ArrayList<HashMap<String, Object>>>();
        initView();
        getCategory();
    }

    private void initMap() {
        // Also passed to regMapViewListener in initView.
        mBMapMan = new BMapManager(getApplication());
        mLocationClient = new LocationClient(context.getApplicationContext());
        mBdLocationListener = new MyBdLocationListener();
    }

    private void initView() {
        setLeftText("");
        setLeftButton(this);
        setTitleVisibility(true);
        setSearchVisibility(false);
        setTitle("查看周边");
        setRightButton("全部");
        setRightButtonDrawable(R.drawable.map_icon_1);
        setRightButton(this);
        ivRequestLocation = (ImageView) findViewById(R.id.send_location);
        mapView = (MapView) findViewById(R.id.MapView);
        mapView.setBuiltInZoomControls(true);
        mMapController = mapView.getController();
        mMapController.setZoom(13);
        mMapController.enableClick(true);
        // The listener and options are set before start, so fixes reach the listener with these
        // options from the start.
        mLocationClient.registerLocationListener(mBdLocationListener);
        setLocationOption();
        mLocationClient.start();

        // Draws the device position; the listener feeds it through setData.
        myLocationOverlay = new MyLocationOverlay(mapView);
        mapView.getOverlays().add(myLocationOverlay);
        myLocationOverlay.enableCompass();
        mapView.refresh();
        // Holds the seller markers; it is put on the map only by the first run of setMapOverlay.
        mOverlayItemView = new OverlayItemView(null, mapView, context);
        ivRequestLocation.setOnClickListener(this);
        mapView.regMapViewListener(mBMapMan, new MKMapViewListener() {

            @Override
            public void onMapMoveFinish() {
                // Converts the new centre from E6 integers to degrees, e.g. 31230416 gives
                // 31.230416, then drops the old sellers and fetches new ones for this centre with
                // the current category.
                GeoPoint point = mapView.getMapCenter();
                lat = (double) point.getLatitudeE6() / 1E6;
                lng = (double) point.getLongitudeE6() / 1E6;
                LogForHjw.e(TAG, "new lat: " + lat);
                LogForHjw.e(TAG, "new lng: " + lng);
                list.clear();
                mOverlayItemView.removeAll();
                getData(firstString, secondString);
            }

            @Override
            public void onMapLoadFinish() {
            }

            @Override
            public void onMapAnimationFinish() {
            }

            @Override
            public void onGetCurrentMap(Bitmap arg0) {
            }

            @Override
            public void onClickMapPoi(MapPoi arg0) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so the onResume that follows reads its "key_list_to_map" extra
        // instead of the old one.
        setIntent(intent);
    }

    private void getCategory() {
        // Asks for the category catalogue with mod cateapi, code catalog, type 1. On failure
        // nothing is parsed, so first and secondData stay empty and the menu has no entries.
        String[] keys = { "mod", "code", "type" };
        Object[] values = { "cateapi", "catalog", "1" };
        HashMap<String, Object> map = MapUtils.getHashMapNoAc(keys, values);
        new AsyncTaskUtils(this).doAsync(map, new AsyncTaskUtils.ICallBack() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onFailed(String error) {
            }
        }, false, context, null);
    }

    /**
     * Parsed off the UI thread into local lists that are added to first and secondData on the UI
     * thread. "result" holds one object per top category. Its fields become a
     * string map, and its "children" object holds sub-category objects flattened the same way. The
     * entry named "其它" goes last; every other entry is put at the front, so their order is the
     * reverse of key iteration. first and secondData always grow at the same end, so index i in
     * one matches index i in the other.
     */
    private void handleResult(final String result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reObject = JsonUtil.getJsonObjectNoTip(context, result);
                final LinkedList<HashMap<String, Object>> firstList = new LinkedList<HashMap<String, Object>>();
                final LinkedList<ArrayList<HashMap<String, Object>>> secondList = new LinkedList<ArrayList<HashMap<String, Object>>>();
                if (reObject != null && reObject.optJSONObject("result") != null) {
                    JSONObject object = reObject.optJSONObject("result");
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject json = object.optJSONObject(key);
                        if (json != null) {
                            Iterator<String> keys2 = json.keys();
                            HashMap<String, Object> map2 = new HashMap<String, Object>();
                            ArrayList<HashMap<String, Object>> second = new ArrayList<HashMap<String, Object>>();
                            while (keys2.hasNext()) {
                                String key2 = keys2.next();
                                if (key2.equals("children")) {
                                    JSONObject object2 = json.optJSONObject(key2);
                                    if (object2 != null) {
                                        Iterator<String> keys3 = object2.keys();
                                        while (keys3.hasNext()) {
                                            String key3 = keys3.next();
                                            JSONObject object3 = object2.optJSONObject(key3);
                                            if (object3 != null) {
                                                HashMap<String, Object> map4 = new HashMap<String, Object>();
                                                Iterator<String> keys4 = object3.keys();
                                                while (keys4.hasNext()) {
                                                    String key4 = keys4.next();
                                                    String value4 = object3.optString(key4);
                                                    map4.put(key4, value4);
                                                }
                                                second.add(map4);
                                            }
                                        }
                                    }
                                } else {
                                    String value2 = json.optString(key2);
                                    map2.put(key2, value2);
                                }
                            }
                            if (map2.get("name").toString().equals("其它")) {
                                firstList.addLast(map2);
                                secondList.addLast(second);
                            } else {
                                firstList.addFirst(map2);
                                secondList.addFirst(second);
                            }
                        }
                    }
                }
                // Message 10000 is sent only after both addAll calls, so the rebuilt menu sees the
                // full lists.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        first.addAll(firstList);
                        secondData.addAll(secondList);
                        mHandler.sendEmptyMessage(10000);
                    }
                });
            }
        }).start();
    }

    /**
     * The parameters shadow the field first; here first and second are flag strings. Example:
     * first "a" and second "" adds topclass=a only; both empty sends just the centre; any
     * non-empty second sends topclass and subclass, even when first is empty. Each branch hands
     * list, mHandler and code 1 to the same helper.
     */
    private void getData(String first, String second) {
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            String[] keys = { "mod", "code", "longitude", "latitude" };
            Object[] values = { "map", "show", lng, lat };
            JsonUtil.getMapArrayListAction(context, keys, values, isFirstGetData,
                    mHandler, 1, list);
        } else if (!TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            String[] keys = { "mod", "code", "longitude", "latitude", "topclass" };
            Object[] values = { "map", "show", lng, lat, first };
            JsonUtil.getMapArrayListAction(context, keys, values, isFirstGetData,
                    mHandler, 1, list);
        } else {
            String[] keys = { "mod", "code", "longitude", "latitude", "topclass",
                    "subclass" };
            Object[] values = { "map", "show", lng, lat, first, second };
            JsonUtil.getMapArrayListAction(context, keys, values, isFirstGetData,
                    mHandler, 1, list);
        }
        isFirstGetData = false;
    }

    /**
     * Items are appended to the overlay. A finished map move, onSecondClick and the locate button
     * call removeAll on it.
     */
    private void setMapOverlay() {
        MyOverlayItem item;
        for (int i = 0; i < list.size(); i++) {
            // location is a text pair such as ["116.40","39.91"]; stripping quotes and brackets
            // leaves 116.40,39.91, read as longitude then latitude.
            String latlng = (list.get(i).get("location")).toString();
            latlng = latlng.replace("\"", "").replace("[", "").replace("]", "");
            L.v(getClass(), latlng + "======latlng");
            String[] strs = latlng.split(",");
            double lng = Double.parseDouble(strs[0]);
            double lat = Double.parseDouble(strs[1]);
            // GeoPoint takes latitude then longitude as E6 integers: 39.91 becomes 39910000, and
            // the int cast drops any further digits.
            GeoPoint p = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
            ArrayList<HashMap<String, Object>> lists = ((ArrayList<HashMap<String, Object>>) list
                    .get(i).get("products"));
            String title = list.get(i).get("title").toString();
            String address = list.get(i).get("selleraddress").toString();
            String phone = list.get(i).get("sellerphone").toString();
            if (TextUtils.isEmpty(title)) {
                title = "未知";
            }
            if (TextUtils.isEmpty(address)) {
                address = "未知";
            }
            if (TextUtils.isEmpty(phone)) {
                phone = "未知";
            }
            // A new marker drawable is decoded from the resource for each seller.
            Drawable mark = FormatTools.getInstance().bitmap2Drawable(
                    BitmapFactory.decodeResource(getResources(), R.drawable.map_4_nomor));
            // The snippet joins title, address and phone with &, using 未知 for any empty one, e.g.
            // Shop&未知&123.
            item = new MyOverlayItem(p, "", title + "&" + address + "&" + phone);
            item.setMarker(mark);
            item.setLists(lists);
            mOverlayItemView.addItem(item);
        }
        try {
            // Later calls only refresh, because removeAll elsewhere empties this same overlay
            // instead of replacing it.
            if (isFirstAdd) {
                mapView.getOverlays().add(mOverlayItemView);
                isFirstAdd = false;
            }
            mapView.refresh();
        } catch (Exception e) {
            LogForHjw.e(TAG, "mapView.getOverlays().add(mOverlayItemView); error");
        }
    }

    private void setLocationOption() {
        // Turns GPS on, asks for bd09ll latitude and longitude, and sets a 5000 ms scan span so
        // fixes keep arriving while the client runs; the listener drops those it does not need.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onDestroy() {
        // Stopping the client ends the fixes sent to the listener once the activity is gone.
        super.onDestroy();
        mapView.destroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Re-read on every resume. With an extra, the top flag and name are stored, and the sub
        // flag is either stored or set to null. secondString is cleared when no sub class is
        // given. Without an extra, both stored flags are set to null, but firstString and
        // secondString keep their values.
        conditionForClassify = (ConditionClassify) getIntent().getSerializableExtra(
                "key_list_to_map");
        LogForHjw.e(TAG, "condition: " + conditionForClassify);
        // Nothing is fetched here; the next fix, map move or menu choice uses the updated
        // firstString and secondString.
        if (conditionForClassify != null) {
            firstString = conditionForClassify.getTopClassify().getFlag();
            PreferenceUtils.setPrefString(context,
                    "sp_flag_top_classify_flag", firstString);
            PreferenceUtils.setPrefString(context, "sp_flag_top_classify_name",
                    conditionForClassify.getTopClassify().getName());
            if (conditionForClassify.getSubClassify() != null) {
                secondString = conditionForClassify.getSubClassify().getFlag();
                PreferenceUtils.setPrefString(context,
                        "sp_flag_sub_classify_flag", secondString);
                PreferenceUtils.setPrefString(context, "sp_flag_sub_classify_name",
                        conditionForClassify.getSubClassify().getName());
                // The right button then shows the sub-category name, or the top name when there is
                // no sub class.
                super.setRightButton(conditionForClassify.getSubClassify().getName());
                LogForHjw.e(TAG, conditionForClassify.getSubClassify().getName());
            } else {
                secondString = "";
                PreferenceUtils.setPrefString(context,
                        "sp_flag_sub_classify_flag", null);
                super.setRightButton(conditionForClassify.getTopClassify().getName());
                LogForHjw.e(TAG, conditionForClassify.getTopClassify().getName());
            }
        } else {
            PreferenceUtils.setPrefString(context, "sp_flag_top_classify_flag",
                    null);
            PreferenceUtils.setPrefString(context, "sp_flag_sub_classify_flag",
                    null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                setAnimationOut();
                break;
            case R.id.right:
                if (pMenuView != null && pMenuView.isShowing()) {
                    pMenuView.dismiss();
                } else if (pMenuView == null) {
                    pMenuView = new PopupwindowMenuView((Activity) context, first,
                            secondData, 100);
                    pMenuView.showAsDropDown(title, 0, 0);
                } else {
                    pMenuView.showAsDropDown(title, 0, 0);
                }
                break;
            case R.id.send_location:
                // Does nothing unless the location client is running.
                if (mLocationClient != null && mLocationClient.isStarted()) {
                    T.showLong(context, "正在定位...");
                    // The listener applies the next fix because isRequest is set.
                    isRequest = true;
                    mLocationClient.requestLocation();
                    // Clears the drawn sellers at once; the fix fetches them again.
                    mOverlayItemView.removeAll();
                    list.clear();
                }
                break;
        }
    }

    @Override
    public void onSecondClick(String first, String second, String chinese) {
        mOverlayItemView.removeAll();
        list.clear();
        getData(first, second);
        firstString = first;
        secondString = second;
        setRightButton(chinese);
        PreferenceUtils.setPrefString(context,
                "sp_flag_top_classify_flag", first);
        PreferenceUtils.setPrefString(context,
                "sp_flag_sub_classify_flag", second);
        if (!StringUtil.isBlank(second)) {
            PreferenceUtils.setPrefString(context, "sp_flag_sub_classify_name",
                    chinese);
        } else {
            PreferenceUtils.setPrefString(context, "sp_flag_top_classify_name",
                    chinese);
        }
    }

    /**
     * 百度SDK 定位监听
     */
    public class MyBdLocationListener implements BDLocationListener {

        /**
         * Called for each fix the client reports, both the periodic ones and those from
         * requestLocation.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            // The applied fix sets the lat/lng that getData sends, recentres the map and fetches
            // the sellers around it.
            if (location != null && mapView != null && (isFirstInto || isRequest)) {
                LocationData locData = new LocationData();

                lat = location.getLatitude();
                lng = location.getLongitude();

                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
                locData.accuracy = location.getRadius();
                locData.direction = location.getDerect();
                myLocationOverlay.setData(locData);
                mapView.refresh();
                // Inside this block isFirstLoc always equals isFirstInto, so every accepted fix
                // recentres the map, fetches sellers and clears isRequest; later periodic fixes
                // are then dropped by the outer check.
                if (isFirstLoc || isRequest) {
                    mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6),
                            (int) (locData.longitude * 1e6)));
                    getData(firstString, secondString);
                    isRequest = false;
                }
                isFirstLoc = false;
                isFirstInto = false;
            }
        }

        /**
         * Left empty; POI results are not used.
         */
        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }

    }
}
