// Stand-in for the Baidu map SDK (2.x): the map engine. There is no engine and no key to check
// here, so init only keeps the listener and succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private Context context;
	private MKGeneralListener listener;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(MKGeneralListener listener) {
		this.listener = listener;
		return true;
	}
}
