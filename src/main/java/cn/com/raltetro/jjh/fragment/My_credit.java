/*
 * Activity that shows the my_credit layout under a title bar with a back label and an empty right
 * button; it loads no data.
 */
package cn.com.raltetro.jjh.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.BaseActivity;

public class My_credit extends BaseActivity implements View.OnClickListener {
	TextView left;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_credit);
		setSearchVisibility(false);
		setTitleVisibility(true);
		initView();
	}

	/**
	 * Registers the left title view as this activity's click target.
	 */
	protected void initView() {
		left = (TextView) findViewById(R.id.left);
		left.setOnClickListener(this);
		setTitle("我的积分");
		setLeftText("返回");
		setRightButton("");
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
