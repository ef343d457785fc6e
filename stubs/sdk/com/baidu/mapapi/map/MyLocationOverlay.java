// Stand-in for the Baidu map SDK (2.x): the layer that marks the device's own position.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(MapView mapView) {
	}

	public void enableCompass() {
	}

	public void setData(LocationData data) {
	}
}
