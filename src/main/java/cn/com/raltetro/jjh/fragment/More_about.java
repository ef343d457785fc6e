/*
 * Shows the static about page: the left button finishes the activity, and loadData opens
 * More_payhelp with a title and a wayValue chosen by the clicked view's id.
 */
package cn.com.raltetro.jjh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.BaseActivity;

public class More_about extends BaseActivity implements View.OnClickListener {

	TextView left;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about);
		setSearchVisibility(false);
		setTitleVisibility(true);
		initView();

	}

	/**
	 * 初始化
	 */
	protected void initView() {
		// The left view is both the back control and the only view handled by onClick; the right
		// button is given empty text.
		left = (TextView) findViewById(R.id.left);
		left.setOnClickListener(this);
		setTitle("关于今聚惠");
		setLeftText("返回");
		setRightButton("");
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求数据
	 * 
	 * @param v
	 */
	public void loadData(View v) {

		// 初始化 intent
		Intent intent = new Intent(More_about.this, More_payhelp.class);
		// 判断点击请求的不同条目
		switch (v.getId()) {
		// Each case pairs the displayed title with the wayValue key that More_payhelp receives, as
		// MoreFragment's pay-help row does with "show_pay_help".
		case R.id.more_about_common_problems:// 常见问题
			intent.putExtra("title", "常见问题");
			intent.putExtra("wayValue", "question");
			break;
		case R.id.more_about_customer_service_telephone:// 客服电话
			intent.putExtra("title", "客服电话");
			intent.putExtra("wayValue", "customphone");
			break;
		case R.id.more_about_service_time:// 服务时间
			intent.putExtra("title", "服务时间");
			intent.putExtra("wayValue", "servicetime");
			break;
		case R.id.more_about_user_agreement:// 用户协议
			intent.putExtra("title", "用户协议");
			intent.putExtra("wayValue", "license");
			break;
		case R.id.more_about_join_me:// 加入我们
			intent.putExtra("title", "加入我们");
			intent.putExtra("wayValue", "join_us");
			break;
		case R.id.more_about_legal_notices:// 法律声明
			intent.putExtra("title", "法律声明");
			intent.putExtra("wayValue", "law");
			break;
		// An unmatched id still starts More_payhelp, but without title or wayValue extras.
		default:
			break;
		}
		// 携带数据
		startActivity(intent);

	}
}
