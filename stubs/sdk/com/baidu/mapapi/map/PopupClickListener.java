// Stand-in for the Baidu map SDK (2.x): clicks on a pop-up bubble.
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
