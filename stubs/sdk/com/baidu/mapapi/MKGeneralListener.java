// Stand-in for the Baidu map SDK (2.x): the engine's network and key-check reports.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
