/*
 * Shows one contact's name, number and the text passed as "sort_key", and below them that number's
 * call history, read from the system call log. onCreate fills the header views and starts an
 * asynchronous call-log query filtered on the number. MCallLogAsyncQueryHandler turns the returned
 * rows into CallLogBean items and hands them to setAdapter, which binds a DialAdapter to the list.
 * The radio group switches between the detail row and the history list, and choosing the list runs
 * the query again. Tapping the call icon, the detail row or a history row opens CallActivity with
 * a name and a number.
 */
package cn.com.raltetro.jjh.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dy.util.L;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.DialAdapter;
import cn.com.raltetro.jjh.entity.CallLogBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContactInfoActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/** 号码 */
	public static final String NUMBER = "number";

	/** 呼叫类型 */
	public static final String TYPE = "type";

	/** 呼叫时间 */
	public static final String DATE = "date";

	/** 呼叫地址 */
	public static final String ADDRESS = "address";

	private TextView name;// 姓名
	private TextView phone;// 号码
	private TextView city;// 归属地
	private RadioGroup group;// 单选按钮
	private RelativeLayout info_item;// 信息列表
	private ListView contact_info_list;// 呼叫记录列表
	private ImageView call;// 拨打电话

	/** 异步查询记录工具 */
	private AsyncQueryHandler asyncQuery;

	private DialAdapter callLogAdapter;// 呼叫记录适配器
	private List<CallLogBean> callLogs;// 适配器集合
	/**
	 * Number taken from the launching intent; setCallLogAdapter binds it as the only selection
	 * argument, so every query reads it.
	 */
	private String num;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_info);
		String username = getIntent().getStringExtra("name");
		String number = getIntent().getStringExtra("number");
		// The "sort_key" extra is the text that the city view shows.
		String address = getIntent().getStringExtra("sort_key");
		num = number;
		// initView must run before the setText calls, because the view fields stay null until
		// findViewById assigns them there.
		initView();
		phone.setText(number);
		name.setText(username);
		city.setText(address);
		// The handler must exist before setCallLogAdapter calls startQuery on it; its callbacks
		// come back on this thread, so onQueryComplete can touch the views.
		asyncQuery = new MCallLogAsyncQueryHandler(context.getContentResolver());
		setCallLogAdapter();
	}

	private void initView() {
		setLeftText("通讯录");
		setLeftButton(this);
		setTitle("联系人详情");
		setRightButton(false);
		setRightButton("");
		setRightButtonDrawable(R.drawable.phone_16);
		setRightButton(this);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		city = (TextView) findViewById(R.id.city);
		group = (RadioGroup) findViewById(R.id.group);
		contact_info_list = (ListView) findViewById(R.id.contact_info_list);
		call = (ImageView) findViewById(R.id.call);
		info_item = (RelativeLayout) findViewById(R.id.info_item);
		call.setOnClickListener(this);
		info_item.setOnClickListener(this);
		group.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		// The call icon and the detail row share one branch: the shown name goes under "username",
		// the number under "password" and the city text under "address", all as CharSequence
		// values taken from the views.
		case R.id.call:
		case R.id.info_item:
			Intent intent = new Intent(this, CallActivity.class);
			intent.putExtra("username", name.getText());
			intent.putExtra("password", phone.getText());
			intent.putExtra("address", city.getText());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than R.id.info shows the history list and queries again, so each
		// switch to the list reloads its rows.
		if (checkedId == R.id.info) {
			info_item.setVisibility(View.VISIBLE);
			contact_info_list.setVisibility(View.GONE);
		} else {
			info_item.setVisibility(View.GONE);
			contact_info_list.setVisibility(View.VISIBLE);
			setCallLogAdapter();
		}
	}

	/** 异步查询记录类 */
	private class MCallLogAsyncQueryHandler extends AsyncQueryHandler {

		public MCallLogAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		/**
		 * 查询结束的回调函数
		 * 
		 * @see android.content.AsyncQueryHandler#onQueryComplete(int,
		 *      java.lang.Object, android.database.Cursor)
		 */
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor leaves callLogs and the adapter as they were, so the list
			// keeps whatever the last non-empty result put there.
			if ((cursor != null) && cursor.getCount() > 0) {
				callLogs = new ArrayList<CallLogBean>();
				CallLogBean callLogBean = null;
				// Dates keep only month, day, hour and minute, e.g. a call at 14:05 on 3 March
				// becomes "03-03 14:05"; the year is dropped.
				SimpleDateFormat sfd = new SimpleDateFormat("MM-dd HH:mm");
				cursor.moveToFirst();
				Date date;
				// At most 30 rows become beans; with the call log's default sort order, newest
				// first, these are the latest 30 calls for the number.
				for (int i = 0; i < cursor.getCount() && i < 30; i++) {
					cursor.moveToPosition(i);
					date = new Date(cursor.getLong(cursor
							.getColumnIndex(CallLog.Calls.DATE)));
					String number = cursor.getString(cursor
							.getColumnIndex(CallLog.Calls.NUMBER));// 号码
					int type = cursor.getInt(cursor
							.getColumnIndex(CallLog.Calls.TYPE));
					String cachedName = cursor.getString(cursor
							.getColumnIndex(CallLog.Calls.CACHED_NAME)); // 缓存的联系人的名称
					int id = cursor.getInt(cursor
							.getColumnIndex(CallLog.Calls._ID));
					callLogBean = new CallLogBean();
					callLogBean.setId(id);
					callLogBean.setNumber(number);
					callLogBean.setName(cachedName);
					// With no cached name, the number is used as the display name, so a row never
					// shows an empty name.
					if (cachedName == null || "".equals(cachedName)) {
						callLogBean.setName(number);
					}
					L.v(getClass(), "number:==" + number);
					callLogBean.setType(type);
					callLogBean.setDate(sfd.format(date));
					callLogs.add(callLogBean);
				}
				if (callLogs.size() > 0) {
					setAdapter(callLogs);
				}
			}
			super.onQueryComplete(token, cookie, cursor);
			// The cursor is closed only after every needed row has been copied into plain bean
			// values.
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * 为列表添加适配器
	 * 
	 * @param callLogs
	 */
	private void setAdapter(final List<CallLogBean> callLogs) {
		// The parameter shadows the callLogs field, and the click listener below reads the list
		// passed in, so each position maps onto the same list the adapter shows.
		callLogAdapter = new DialAdapter(ContactInfoActivity.this, callLogs);
		contact_info_list.setAdapter(callLogAdapter);
		contact_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A history row opens CallActivity with that row's display name and number and an
				// empty address.
				Intent intent = new Intent(context, CallActivity.class);
				intent.putExtra("username", callLogs.get(position).getName());
				intent.putExtra("password", callLogs.get(position).getNumber());
				intent.putExtra("address", "");
				startActivity(intent);

			}
		});
	}

	/**
	 * 设置呼叫记录列表的适配器
	 */
	private void setCallLogAdapter() {
		// The projection holds the five columns that onQueryComplete reads by name; leaving one
		// out would make getColumnIndex return -1 and that read fail.
		Uri uri = CallLog.Calls.CONTENT_URI;
		String[] projection = { CallLog.Calls.DATE, CallLog.Calls.NUMBER,
				CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME, CallLog.Calls._ID };
		L.v(getClass(), "这里没有运行到么？");
		// Token 0 and the null cookie are not read in onQueryComplete. The number is bound through
		// "?" and must match exactly. onQueryComplete reads at most 30 rows of the result.
		asyncQuery.startQuery(0, null, uri, projection, CallLog.Calls.NUMBER
				+ "=?", new String[] { num }, CallLog.Calls.DEFAULT_SORT_ORDER);
	}

}
