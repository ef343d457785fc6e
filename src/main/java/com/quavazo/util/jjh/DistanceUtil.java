/*
 * Works out the straight-line distance from the device's last known position, held in App.lat and
 * App.lon, to a target coordinate, and returns it as a kilometre string rounded to two places.
 */
package com.quavazo.util.jjh;

import cn.com.raltetro.jjh.app.App;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.math.BigDecimal;

public class DistanceUtil {
	private final static String TAG = "DistanceUtil";
	public final static String STATUS_UN_INIT_OR_FAILED = "0";

	public static String getDistance(String toLatitude,String toLongitude){
		String distance = "未知 km";
		try{
			// 百度SDK测量距离
			if(App.lat == Double.MIN_VALUE || App.lon == Double.MIN_VALUE
					|| App.lat == 0 || App.lon == 0){
				// Min-value or zero coordinates mean there is no location fix, so no distance is
				// measured.
				return "未知km";
			}
			GeoPoint curGeoPoint = new GeoPoint((int)(App.lat * 1E6), (int)(App.lon * 1E6));
			GeoPoint endGeoPoint = new GeoPoint((int)(Double.parseDouble(toLatitude) * 1E6),
					(int)(Double.parseDouble(toLongitude) * 1E6));
			// GeoPoint takes degrees times 1E6 as ints, and the result is divided by 1000 for km.
			// For example, 1234.5 gives 1.2345, which HALF_UP rounding turns into 1.23km.
			String km = String.valueOf((com.baidu.mapapi.utils.DistanceUtil.getDistance(curGeoPoint, endGeoPoint)) / 1000.0d);
			BigDecimal decimal = new BigDecimal(km);
			distance = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "km";
		}catch(Exception e){
		}
		return distance;
	}
}
