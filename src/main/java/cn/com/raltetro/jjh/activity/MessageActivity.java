/*
 * Lists the user's messages and opens the tapped one in the detail screen. The list view, its
 * SimpleAdapter and the item click all read the one data list. That list goes to
 * JsonUtil.getArrayListAction together with mHandler and the id 0. On message 0, mHandler
 * refreshes the adapter and sets the empty state from whether data is empty.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的消息：列出 accountapi/message 返回的消息(title, time, content)，点击一条打开消息详情。
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
	private ListView lvMessage;
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter adapter;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0, the id given with the request in onCreate, refreshes the list; any
			// other message is passed over.
			if (msg.what == 0) {
				adapter.notifyDataSetChanged();
				setEmty(data.isEmpty());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		setLeftButton(this);
		setLeftText("返回");
		setTitle("我的消息");
		setRightButton(false);
		lvMessage = (ListView) findViewById(R.id.lv_list);
		adapter = new SimpleAdapter(this, data, R.layout.message_item, new String[] { "title",
				"time" }, new int[] { R.id.tv_title, R.id.tv_time });
		lvMessage.setAdapter(adapter);
		lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, MessageOpenActivity.class);
				// The whole row map is passed on, so the detail screen gets every key the row
				// holds, not only title and time.
				intent.putExtra("map", data.get(position));
				startActivity(intent);
			}
		});
		String[] keys = { "mod", "code" };
		Object[] values = { "accountapi", "message" };
		JsonUtil.getArrayListAction(context, keys, values, true, mHandler, 0, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			setAnimationOut();
			break;
		}
	}
}
