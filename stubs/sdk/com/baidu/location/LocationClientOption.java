// Stand-in for the Baidu location SDK: how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** The stand-in reports the coordinates Android gives, unconverted. */
	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; below 1000 the client reports once when started. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
