/*
 * Lists the user's saved delivery addresses and opens the add/edit screen. An activity-owned
 * Handler carries the work: message 1 delivers the list produced by JsonUtil.getListAction and
 * rebuilds the adapter, and message 0 asks for a reload. The list is requested in onResume, so it
 * refreshes on return from the edit screen.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.AddressAdapter;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import java.util.HashMap;
import java.util.LinkedList;

public class AtyManageAddress extends BaseActivity implements View.OnClickListener {
	private Context context;
	/**
	 * Null until the first message 1 arrives.
	 */
	private LinkedList<HashMap<String, Object>> linkedList;
	private Handler mHandler;
	private Button commit;
	private ListView listview;
	private AddressAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_manage_address);
		context = this;
		setSearchVisibility(false);
		setTitleVisibility(true);
		// Created before onResume runs, so every request has a handler to reply to.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// The adapter also receives mHandler, so it can ask for a reload this way.
					getAddress();
					break;	
				case 1:
					// Unchecked cast; msg.obj must be the parsed address list.
					linkedList = (LinkedList<HashMap<String, Object>>) msg.obj;
					adapter = new AddressAdapter(context, linkedList, mHandler);
					listview.setAdapter(adapter);
					break;
				default:
					break;
				}
			}
		};
		initView();
	}
	
	protected void initView() {
		
		setTitle("收货地址管理");
		setLeftText("返回");
		setRightButton(false);
		setLeftButton(this);
		listview=(ListView) findViewById(R.id.listview);
		commit=(Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		getAddress();
	}
	/**
	 * 已有收货地址
	 */
	private void getAddress() {
		String[] keys = { "mod", "code" };
		Object[] values = { "accountapi", "addrlist" };
		// The last argument is the message what the result returns on, which message 1 handles.
		JsonUtil.getListAction(context, keys, values, true, mHandler, 1);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left:
			finish();
			break;
		case R.id.commit:
			Intent intent=new Intent(AtyManageAddress.this, AddOrUpdateAddressActivity.class);
			// 地址列表可能尚未加载
			int count = linkedList == null ? 0 : linkedList.size();
			// For example, 2 loaded addresses give the default name "收货地址3".
			intent.putExtra("num", "收货地址"+(count+1));
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
}
