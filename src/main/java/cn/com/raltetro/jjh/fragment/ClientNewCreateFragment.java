/*
 * Shows the shared title bar over the base_fragment layout, with nothing else added.
 */
package cn.com.raltetro.jjh.fragment;

import android.os.Bundle;

import cn.com.raltetro.jjh.R;

public class ClientNewCreateFragment extends CommonFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentContentView(R.layout.base_fragment);
	}

}
