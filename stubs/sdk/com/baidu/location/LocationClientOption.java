// Stand-in for the Baidu location SDK: how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType = "gcj02";
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Kept only: the stand-in reports the coordinates Android gives, unconverted. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes; below 1000 the client reports once when started. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
