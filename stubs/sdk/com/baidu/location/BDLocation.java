// Stand-in for the Baidu location SDK: one position fix.
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;
	private float radius;
	private float direction;

	BDLocation(double latitude, double longitude, float radius, float direction) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.direction = direction;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The accuracy, in metres. */
	public float getRadius() {
		return radius;
	}

	/** The bearing, in degrees. */
	public float getDerect() {
		return direction;
	}
}
