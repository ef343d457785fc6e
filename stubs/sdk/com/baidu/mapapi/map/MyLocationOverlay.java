// Stand-in for the Baidu map SDK (2.x): the layer that marks the device's own position.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private MapView mapView;
	private LocationData data;
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void enableCompass() {
		compass = true;
	}

	public void setData(LocationData data) {
		this.data = data;
	}
}
