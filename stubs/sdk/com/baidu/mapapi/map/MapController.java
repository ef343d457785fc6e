// Stand-in for the Baidu map SDK (2.x): moves and zooms a MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private MapView mapView;
	float zoom;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void enableClick(boolean enabled) {
	}

	/**
	 * Centres the map on the point, then reports the finished animation.
	 */
	public void animateTo(GeoPoint point) {
		mapView.center = point;
		if (mapView.listener != null) {
			mapView.listener.onMapAnimationFinish();
		}
	}
}
