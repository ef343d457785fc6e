/*
 * Lists the user's delivery addresses and lets them choose one. Each time the screen resumes it
 * requests the address list, and the result comes back to mHandler as message 1. The handler
 * refills the list that ChangeAddressAdapter shares. Tapping a row moves the radio check and
 * records its addrid in checkId; the adapter can also set checkId through message 0. The confirm
 * button sends checkId to the server, saves it in preferences and closes the screen. The add
 * button opens the address editor.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.ChangeAddressAdapter;
import cn.com.raltetro.jjh.enu.AddressEnum;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 选择收货地址
 * 
 */
public class AtySelectAddress extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Context context;
	private ListView listview;
	private LinkedList<HashMap<String, Object>> linkedList;
	private ChangeAddressAdapter adapter;
	private Button commit, green_commit;
	/**
	 * addressId is the id passed in by the caller and handed to the adapter; checkId is the id
	 * sent on confirm, and it stays null until a row is chosen.
	 */
	private String addressId, checkId;
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_select_address);
		context = this;
		// Null when the caller passes no "id" extra.
		addressId = getIntent().getStringExtra("id");
		setSearchVisibility(false);
		setTitleVisibility(true);
		// What 1 reloads the rows from an address list and refreshes the adapter. What 0 stores arg1 as
		// the chosen address id. The adapter is given this handler as well.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					LinkedList<HashMap<String, Object>> list = (LinkedList<HashMap<String, Object>>) msg.obj;
					// Rows are replaced in the same list the adapter holds, so notifying it is enough
					// to show them.
					linkedList.clear();
					linkedList.addAll(list);
					adapter.notifyDataSetChanged();
					break;
				case 0:
					checkId = String.valueOf(msg.arg1);
					break;
				default:
					break;
				}
			}
		};
		// Must run after mHandler is assigned, because initView passes mHandler to the adapter's
		// constructor.
		initView();
	}

	protected void initView() {
		setTitle("收货地址更改");
		setLeftText("返回");
		setRightButton(false);
		setLeftButton(this);
		listview = (ListView) findViewById(R.id.listview);
		commit = (Button) findViewById(R.id.commit);
		green_commit = (Button) findViewById(R.id.green_commit);
		// Created only once; the handler and onItemClick work on this same instance, which the
		// adapter also holds, so it must not be reassigned.
		linkedList = new LinkedList<HashMap<String, Object>>();
		adapter = new ChangeAddressAdapter(context, linkedList, mHandler,
				listview, addressId);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		green_commit.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so an address added in AddOrUpdateAddressActivity shows up on
		// return.
		getAddress();
	}

	private void getAddress() {
		String keys[] = { "mod", "code" };
		Object values[] = { "accountapi", "addrlist" };
		JsonUtil.getListAction(context, keys, values, true, mHandler, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			// 添加收货地址
			Intent intent = new Intent(this, AddOrUpdateAddressActivity.class);
			// The new address gets a default name numbered after the current count; with 2
			// addresses it is "收货地址3".
			intent.putExtra("num", "收货地址" + (linkedList.size() + 1));
			startActivity(intent);
			break;
		case R.id.left:
			finish();
			break;
		case R.id.green_commit:
			// 选择收货地址
			String keys[] = { "mod", "code", "addrid" };
			Object values[] = { "accountapi", "selectaddr", checkId };
			JsonUtil.doAction(context, keys, values, true);
			// Kept for the checkout, which shows the address that the order ships to.
			if (checkId != null) {
				getSharedPreferences("addressId", MODE_PRIVATE).edit()
						.putString("selectaddr", checkId).commit();
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Checked row position; -1 means no row is checked.
	 */
	private int checkedIndex = -1;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListView lv = (ListView) parent;
		// Read back from the adapter first, since the adapter may have changed the checked row on
		// its own.
		checkedIndex = adapter.getCheckedIndex();
		if (checkedIndex != position) {
			// Converts an adapter position to a child index, because only visible rows have child
			// views; for example, checked 5 with first visible 3 gives child 2, and a row scrolled
			// above the screen gives a negative index and is skipped.
			int childId = checkedIndex - lv.getFirstVisiblePosition();
			if (childId >= 0) {
				View item = lv.getChildAt(childId);
				if (item != null) {
					// Each row's radio button is looked up by an id equal to its position.
					RadioButton rb = (RadioButton) item
							.findViewById(checkedIndex);
					if (rb != null) {
						rb.setChecked(false);
					}
				}
			}
			RadioButton rb = (RadioButton) view.findViewById(position);
			if (rb != null) {
				rb.setChecked(true);
			}
			checkedIndex = position;
			adapter.setCheckedIndex(checkedIndex);
			// Takes the row's addrid value as text for the confirm request.
			checkId = linkedList.get(position).get(AddressEnum.addrid.name())
					.toString();
		}
	}
}
