/*
 * Shows the business-cooperation page: the left button finishes the activity, and loadData opens
 * More_payhelp with a title and a wayValue picked by the clicked view's id.
 */
package cn.com.raltetro.jjh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.BaseActivity;

public class More_copartnership extends BaseActivity implements View.OnClickListener {

	TextView left;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_copartnership);
		setSearchVisibility(false);
		setTitleVisibility(true);
		initView();
	}

	/**
	 * 初始化
	 */
	protected void initView() {
		// The left view is the only view handled by onClick, and clicking it closes this page.
		left = (TextView) findViewById(R.id.left);
		left.setOnClickListener(this);
		setTitle("商务合作");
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
		Intent intent = new Intent(More_copartnership.this, More_payhelp.class);
		// 判断点击请求的不同条目
		switch (v.getId()) {
		// There is no default case, so any other id starts More_payhelp with no extras.
		case R.id.more_copartnership_app_union:// 今聚惠联盟
			intent.putExtra("title", "今聚惠联盟");
			intent.putExtra("wayValue", "league");
			break;
		case R.id.more_copartnership_business_cooperation:// 商家合作
			intent.putExtra("title", "商家合作");
			intent.putExtra("wayValue", "sellercooperate");
			break;
		case R.id.more_copartnership_market_cooperation:// 市场合作
			intent.putExtra("title", "市场合作");
			intent.putExtra("wayValue", "marketcooperate");
			break;
		case R.id.more_copartnership_advertising_cooperation:// 广告合作
			intent.putExtra("title", "广告合作");
			intent.putExtra("wayValue", "adcooperate");
			break;
		}
		// 携带数据
		startActivity(intent);
	}
}
