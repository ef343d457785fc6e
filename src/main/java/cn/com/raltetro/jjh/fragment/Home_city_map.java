/*
 * A plain map screen: shows the title bar with "地图" and a "返回" back text, and closes itself when
 * the left title view is tapped.
 */
package cn.com.raltetro.jjh.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.BaseActivity;

public class Home_city_map extends BaseActivity implements View.OnClickListener {
	
	
	TextView left;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_city_map);
		setSearchVisibility(false);
		setTitleVisibility(true);
		initView();
	}
	
	
	protected void initView() {
		left = (TextView) findViewById(R.id.left);
		left.setOnClickListener(this);
		setTitle("地图");
		setLeftText("返回");
		setRightButton("");
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the left title view is handled; any other id does nothing.
		switch (id) {
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}

}
