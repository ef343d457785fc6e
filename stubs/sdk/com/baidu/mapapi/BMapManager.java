// Stand-in for the Baidu map SDK (2.x): the map engine. There is no engine and no key to check
// here, so init only succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}
}
