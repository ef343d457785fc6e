/*
 * Shows a messages screen: onCreate inflates the layout and sets up the inherited title bar, then
 * initView makes the left title text a back control whose click finishes the activity.
 */
package cn.com.raltetro.jjh.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.BaseActivity;

/**
 * 我的消息
 * 
 */
public class My_news extends BaseActivity implements View.OnClickListener{
	TextView left;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_news);
		setSearchVisibility(false);
		setTitleVisibility(true);
		// This runs after setContentView because findViewById(R.id.left) searches the inflated
		// layout.
		initView();
	}

	protected void initView() {
		left=(TextView) findViewById(R.id.left);
		left.setOnClickListener(this);
		setTitle("我的消息");
		setLeftText("返回");
		setRightButton("");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left:
			finish();
			break;
		}
	}
}
