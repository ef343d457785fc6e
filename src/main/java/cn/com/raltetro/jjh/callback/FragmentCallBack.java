/*
 * Lets a fragment ask its host to switch fragments, go home, show or hide the tab area, or select
 * the map or phone tab.
 */
package cn.com.raltetro.jjh.callback;

import android.support.v4.app.Fragment;

public interface FragmentCallBack {

	void backToHome(boolean flag);
	
	public void changeFragment(Fragment newFragment, int type);
	
	/**
	 * 隐藏Tab区域
	 */
	void hideTab();
	/**
	 * 显示Tab区域
	 */
	void showTab();
	
	void changeToMapTab();
	void changeToPhoneTab();
	
}
