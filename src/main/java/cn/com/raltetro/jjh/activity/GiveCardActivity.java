/*
 * Lists the user's recharge cards with mod=accountapi, code=recharge, op=list. initView must run
 * before getData, because it creates the list and adapter that getData hands to
 * JsonUtil.getArrayListAction. The handler's message 0 then refreshes that adapter.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.GiveCardAdapter;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GiveCardActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	/** UI控件 */
	private ListView listview;

	/** 数据的 */
	private ArrayList<HashMap<String, Object>> data;

	/** 适配器 */
	private GiveCardAdapter adapter;

	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_card);
		context = this;
		// Message 0 is the "what" value passed to getArrayListAction; it tells the adapter that
		// the shared list has changed.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		};
		// The order matters: getData passes the data list, which is null until initView creates
		// it.
		initView();
		getData();
	}

	private void getData() {
		String keys[] = { "mod", "code", "op" };
		Object[] values = { "accountapi", "recharge", "list" };
		// The same list object the adapter holds is passed here, so filling it and sending message
		// 0 is all the adapter needs.
		JsonUtil.getArrayListAction(context, keys, values, true, mHandler, 0,
				data);
	}

	private void initView() {

		setLeftButton(this);
		setLeftText("返回");
		setTitle("我的充值卡");
		setRightButton(false);
		data = new ArrayList<HashMap<String, Object>>();
		adapter = new GiveCardAdapter(context, data);
		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			setAnimationOut();
			break;
		default:
			break;
		}
	}

}
