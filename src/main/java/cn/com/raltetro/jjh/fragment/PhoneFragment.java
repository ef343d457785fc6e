/*
 * Drives a phone dialer screen inside a fragment. Presses on a twelve-key grid build up a number.
 * Each change re-runs an asynchronous LIKE query on the app's contact provider, and the result
 * decides which of three stacked lists is visible: matching contacts, options for adding the
 * number as a contact, or the device call log. Main-thread handlers play key tones and apply
 * results from a background deletion thread. The `temp` and `tempP` fields carry the number text
 * between touch, click, long-click and handler callbacks.
 */
package cn.com.raltetro.jjh.fragment;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dy.util.L;
import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.CallActivity;
import cn.com.raltetro.jjh.activity.SettingView;
import cn.com.raltetro.jjh.adapter.DialAdapter;
import cn.com.raltetro.jjh.adapter.ListAdapter;
import cn.com.raltetro.jjh.entity.CallLogBean;
import cn.com.raltetro.jjh.mwiget.MyGridView;
import cn.com.raltetro.jjh.provider.ContactProvider;
import cn.com.raltetro.jjh.util.CustomDialogUtil;
import cn.com.raltetro.jjh.util.PinyinUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 拨号界面Fragment
 * 
 */
public class PhoneFragment extends CommonFragment implements View.OnClickListener,
		ListAdapter.OnItemRenderListener, View.OnLongClickListener {

	
	/** 存放数字键图片资源 */
	private ArrayList<HashMap<String, Object>> datArrayList;
	/** 存放通话记录信息 */
	private List<CallLogBean> callLogs;
	/** 拨号界面 删除按钮 */
	private ImageView delete;
	/** 拨号界面 显示电话号码区域 */
	private LinearLayout PhoneNumber;
	/** 拨号界面 显示电话号码区域的高度 */
	private int PhoneNumberHeight;
	/** 拨号界面 数字小键盘*/
	private LinearLayout keyboard;
	/**
	 * Not used by any shown method; the keyboard height is recomputed in onClick.
	 */
	private int keyboardHeight;
	/** 拨号界面 显示要呼叫的电话号码TextView */
	private TextView edit_phone_num;
	/** 拨号界面 数字键盘网格 */
	private MyGridView gridView;
	/** 拨号界面 存放过滤后信息数据 */
	private List<ContentValues> mlist;
	private List<ContentValues> mCallList;
	/** 拨号界面 ListView适配器 */
	private ListAdapter mAdapter;
	/** 拨号界面 数字键盘适配器 */
	private BaseAdapter adapter;
	private ContentResolver resolver;
	private Uri uri;
	private ListView call_phone_list; // 联系人过滤结果列表
	private HomeFragment mHomeFragment;
	private ListView call_phone_log_list;// 通话记录列表
	/** 新增联系人列表 */
	private ListView add_call_phone_list;
	
	/**
	 * Runs the call-log query; its results are turned into CallLogBean rows by
	 * MCallLogAsyncQueryHandler.
	 */
	private AsyncQueryHandler asyncQuery;
	private DialAdapter callLogAdapter;
	
	/**
	 * Backs the two-item list shown when the typed number matches no contact: position 0 creates a
	 * contact, position 1 adds to an existing one.
	 */
	private ArrayAdapter<String> addAdapter;

	/** 拨号界面 临时变量 */
	private String tempP = null;
	/** 拨号界面 临时变量 */
	private String temp = null;
	/** 拨号界面 键盘是否可见 */
	private boolean isShow = true;
	/** 拨号界面 添加到已有联系人 的请求编码 */
	private static final int CONTACT_PICKER_RESULT = 10010;
	/** 拨号界面 新建联系人 的请求编码 */
	private final static int REQUEST_CODE = 10086;
	/**
	 * Map key under which each keypad entry stores its drawable id.
	 */
	private static final String IMG_STRING = "img";

	/**
	 * Twelve key drawables in grid order, so that index 9 is '*', index 10 is '0' and index 11 is
	 * '#'. getDataLists turns this into the twelve adapter entries.
	 */
	private int[] ids = { R.drawable.pone_suzi_1_normal,
			R.drawable.pone_suzi_2_normal, R.drawable.pone_suzi_3_normal,
			R.drawable.pone_suzi_4_normal, R.drawable.pone_suzi_5_normal,
			R.drawable.pone_suzi_6_normal, R.drawable.pone_suzi_7_normal,
			R.drawable.pone_suzi_8_normal, R.drawable.pone_suzi_9_normal,
			R.drawable.pone_suzi_10_normal, R.drawable.pone_suzi_11_normal,
			R.drawable.pone_suzi_12_normal };

	/** 拨号界面 联系人查询列 */
	private String[] projection = { "_id", "name", "number", "pinyin",
			"sort_key", "address" };
	private String[] callLogjection = { "_id", "display_name", "data1",
			"sort_key" };
	/** 拨号界面 联系人号码过滤查询 */
	private AsyncQueryHandler maqh;
	/**
	 * Receives what codes from worker code: 10001 is sent once per removed character by the
	 * long-press deletion thread, 10000 refreshes the filtered list, and 10086 switches back to
	 * the call log.
	 */
	private Handler uiHandler;
	/**
	 * Used to post key tones to the main thread so that starting the MediaPlayer happens after the
	 * current touch or click handling returns.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentContentView(R.layout.phone_call_home);
		uiHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 10000:
					mAdapter.notifyDataSetChanged();
					if (mlist.size() > 0) {
						showPhone();
					} else {
						showAddPhone();
					}
					break;
				case 10001:
					// `temp` already holds the shortened text set by the background thread; the
					// context's phone, name and address are kept in step with it.
					edit_phone_num.setText(temp);
					context.setPhone(edit_phone_num.getText().toString());
					context.setName(edit_phone_num.getText().toString());
					context.setAddress("");
					// Once the long-press loop has emptied the number, the call log replaces the
					// contact match list.
					if (temp == null || temp.length() == 0 || "".equals(temp)) {
						showCallLog();
					}
					break;
				case 10086:
					showCallLog();
					break;
				default:
					break;
				}
			}

		};
		// Both query handlers must exist before initView, because initView calls
		// setCallLogAdapter, which starts a query on asyncQuery.
		maqh = new MAsyncQueryHandler(context.getContentResolver());
		asyncQuery = new MCallLogAsyncQueryHandler(context.getContentResolver());
		initView();
	}

	/** 拨号界面 xml组件初始化 */
	private void initView() {
		setTitle(getString(R.string.call));
		setLeftText("首页");
		setRightButton("设置");
		setRightButton(this);
		setLeftButton(this);
		call_phone_list = (ListView) findViewById(R.id.call_phone_list);
		call_phone_log_list = (ListView) findViewById(R.id.call_phone_log_list);
		add_call_phone_list = (ListView) findViewById(R.id.add_call_phone_list);
		mlist = new ArrayList<ContentValues>();
		mCallList = new ArrayList<ContentValues>();
		mAdapter = new ListAdapter(context, this);
		call_phone_list.setAdapter(mAdapter);
		call_phone_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SuppressWarnings("static-access")
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Without a login, a tap on a contact match opens a login dialog instead of
				// starting a call.
				if(!isHasLogin){
					CustomDialogUtil.showLogin(context, "拨号");
					return;
				}
				// The row's ViewHolder supplies the displayed name, number and city, passed to
				// CallActivity under the keys "username", "password" and "address".
				ListAdapter.ViewHolder holder = (ListAdapter.ViewHolder) view.getTag();
				
				Intent intent = new Intent(context, CallActivity.class);
				intent.putExtra("username", holder.name.getText().toString());
				intent.putExtra("password", holder.phone.getText().toString());
				intent.putExtra("address", holder.city.getText().toString());
				startActivity(intent);
			}
			
		});
		setCallLogAdapter();
		String[] addOptions = { "新建联系人", "添加到已有联系人" };
		addAdapter = new ArrayAdapter<String>(context,R.layout.add_contact_list_item,R.id.contact_name,addOptions);
		add_call_phone_list.setAdapter(addAdapter);
		add_call_phone_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 opens the system insert screen for a new contact. Any other position
				// opens insert-or-edit so the number can be attached to an existing contact as a
				// mobile number. Both pre-fill the typed number and return through
				// onActivityResult.
				if(position == 0){
					Intent  intent = new Intent(Intent.ACTION_INSERT,
	                        Uri.withAppendedPath(Uri.parse("content://com.android.contacts"),"contacts"));
					intent.putExtra(ContactsContract.Intents.Insert.PHONE,
							edit_phone_num.getText().toString());
					startActivityForResult(intent, REQUEST_CODE);
				}else{
					Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
			        intent.setType("vnd.android.cursor.item/contact");
			        intent.putExtra(ContactsContract.Intents.Insert.PHONE, 
			        		edit_phone_num.getText().toString()).putExtra(
			        			ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
			        startActivityForResult(intent, CONTACT_PICKER_RESULT);
				}
			}
		});

		// 拨号界面 数字虚拟键盘及号码区域
		gridView = (MyGridView) findViewById(R.id.gridview);
		keyboard = (LinearLayout) findViewById(R.id.keyboard);
		PhoneNumber = (LinearLayout) findViewById(R.id.PhoneNumber);
		
		edit_phone_num = (TextView) view.findViewById(R.id.edit_phone_num);
		// Measuring with 0 specs (UNSPECIFIED) gives the number row's natural height before
		// layout. onClick uses that height to size the keyboard container.
		edit_phone_num.measure(0, 0);
		PhoneNumberHeight = edit_phone_num.getMeasuredHeight();
		delete = (ImageView) view.findViewById(R.id.delete);
		delete.setOnClickListener(this);
		delete.setOnLongClickListener(this);
		edit_phone_num.setOnClickListener(this);

		// The grid adapter gets twelve entries, one per key drawable.
		adapter = new PhoneNumberAdapter(context, getDataLists());
		gridView.setAdapter(adapter);
		// 拨号界面 调用系统 获取联系人信息、电话号码
		uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		resolver = context.getContentResolver();
	}

	/**
	 * 拨号界面 数字键图片资源集合
	 */
	private ArrayList<HashMap<String, Object>> getDataLists() {

		// Each call replaces datArrayList with a fresh list of one-entry maps, one per id in
		// `ids`.
		datArrayList = new ArrayList<HashMap<String, Object>>();
		for (int id : ids) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put(IMG_STRING, id);
			datArrayList.add(temp);
		}
		return datArrayList;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever the request or result code, the contact filter is re-run for the current number
		// so that a contact just created or edited shows up as a match.
		String num = edit_phone_num.getText().toString();
		maqh.startQuery(0, null, ContactProvider.CONTENT_URI, projection,
				"number like '%" + num + "%'", null, "pinyin asc");
	}

	/**
	 * 拨号界面 清空编辑框
	 */
	public void setPhoneNull() {
		// Clearing the number also clears the context's phone and reloads the call log into view.
		edit_phone_num.setText(null);
		context.setPhone(null);
		setCallLogAdapter();
	}

	@SuppressWarnings("static-access")
	@Override
	@SuppressLint("NewApi") 
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			context.backToHome(true);
			break;
		case R.id.right:
			Intent intent = new Intent(context, SettingView.class);
			startActivity(intent);
			setAnimationRightToLeft();
			break;
		case R.id.delete:// 点击清除edittext里面的字符
			temp = edit_phone_num.getText().toString();
			// With two or more characters, the last one is dropped and the contact filter re-runs.
			// For example, "138" becomes "13" and queries "number like '%13%'". With one character
			// or none, the field is cleared and the call log is shown instead.
			if (temp.length() > 1) {
				temp = temp.substring(0, temp.length() - 1);
				edit_phone_num.setText(temp);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						playTone(R.raw.dtmf_11);
					}
				});
				context.setPhone(edit_phone_num.getText().toString());
				context.setName(edit_phone_num.getText().toString());
				context.setAddress("");
				maqh.startQuery(0, null, ContactProvider.CONTENT_URI,
						projection, "number like '%" + temp + "%'", null,
						"pinyin asc");
			} else {
				// A tone plays only when there was a character to delete.
				if (!TextUtils.isEmpty(temp)) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							playTone(R.raw.dtmf_11);
						}
					});
				}	
				temp = null;
				edit_phone_num.setText(temp);
				context.setPhone(temp);
				setCallLogAdapter();
			}
			break;
		case R.id.edit_phone_num:
			// Tapping the number toggles the keypad between full height and just the number row.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) keyboard.getLayoutParams();
			if (!isShow) {
				isShow = true;
				int totalHeight = 0;
				// The grid has three columns, so getCount()/3 gives rows. With twelve keys that is
				// 4 rows, each measured from a freshly inflated key view.
				for (int i = 0; i < adapter.getCount() / 3; i++) {
					View view = adapter.getView(i, null, gridView);
					view.measure(0, 0);
					totalHeight += view.getMeasuredHeight();
				}
				// Multiplication happens before division, so with twelve keys this adds
				// spacing*12/3, i.e. four vertical gaps.
				totalHeight += gridView.getVerticalSpacing()
						* adapter.getCount() / 3;
				params.height = PhoneNumberHeight + totalHeight
						+ keyboard.getPaddingBottom();
			} else {
				isShow = false;
				params.height = PhoneNumberHeight + keyboard.getPaddingBottom();
			}
			keyboard.setLayoutParams(params);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Loads every call-log entry, newest first, with date, number, type, cached name and id. The
	 * asynchronous result is handled by MCallLogAsyncQueryHandler.
	 */
	private void setCallLogAdapter(){
		Uri uri = CallLog.Calls.CONTENT_URI;
		String[] projection = { 
				CallLog.Calls.DATE,
				CallLog.Calls.NUMBER, 
				CallLog.Calls.TYPE,
				CallLog.Calls.CACHED_NAME,
				CallLog.Calls._ID };
		L.v(getClass(), "这里没有运行到么？");
		asyncQuery.startQuery(0, null, uri, projection, null, null, CallLog.Calls.DATE + " DESC");
	}

	private void playTone(int resId) {
		// A new MediaPlayer is created per tone and released in its own completion callback, so
		// overlapping presses each get their own player.
		MediaPlayer player = MediaPlayer.create(context, resId);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}

	/**
	 * 拨号界面 显示联系人信息
	 */
	void showPhone() {
		call_phone_list.setVisibility(View.VISIBLE);
		call_phone_log_list.setVisibility(View.GONE);
		add_call_phone_list.setVisibility(View.GONE);
	}

	/**
	 * 拨号界面 显示拨号记录
	 */
	void showCallLog() {
		call_phone_list.setVisibility(View.GONE);
		call_phone_log_list.setVisibility(View.VISIBLE);
		add_call_phone_list.setVisibility(View.GONE);
	}

	/**
	 * 拨号界面 显示新增 选择列表
	 */
	void showAddPhone() {
		call_phone_list.setVisibility(View.GONE);
		call_phone_log_list.setVisibility(View.GONE);
		add_call_phone_list.setVisibility(View.VISIBLE);
	}

	/**
	 * 拨号界面 匹配内容标红
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onItemRender(View convertView, ContentValues cv) {
		// Works on the number text already bound into the row's phone view and highlights the part
		// that matches the typed digits.
		TextView nameView = (TextView) convertView.findViewById(R.id.phone);
		String name = nameView.getText().toString();
		String searchCondation = edit_phone_num.getText().toString();
		// With nothing typed, the plain text is set back, which drops any red markup left on a
		// recycled row.
		if ("".equals(searchCondation)) {
			nameView.setText(name);
		} else {
			String keyWord = "";
			if (name.contains(searchCondation)) {
				keyWord = searchCondation;
			} else {
				int startIndex = name.indexOf(searchCondation);// 开始位置
				if (startIndex != -1) {
					int nameLength = name.length();
					int[] indexs = new int[nameLength];
					for (int i = 0; i < nameLength; i++) {
						String word = String.valueOf(name.charAt(i));
						String wordPinyin = PinyinUtil.getPinYin(word)
								.toUpperCase();
						indexs[i] = name.indexOf(wordPinyin)
								+ wordPinyin.length() - 1;
					}

					int endIndex = searchCondation.length() + startIndex - 1;// 结束位置
					int keyWordStartIndex = -1;
					int keyWordEndIndex = -1;
					for (int i = 0; i < nameLength; i++) {
						int value = indexs[i];
						if (value >= startIndex) {
							if (keyWordStartIndex == -1) {
								keyWordStartIndex = i;
							}
						}
						if (value >= endIndex) {
							keyWordEndIndex = i;
							break;
						}
					}
					keyWord = name.substring(keyWordStartIndex,
							keyWordEndIndex + 1);
				}
			}
			// String.replace wraps every occurrence, and Html.fromHtml renders the font tags. For
			// example, with number "13800138000" and typed "380", both "380" runs turn red.
			String htmlText = name.replace(keyWord, "<font color='red'>"
					+ keyWord + "</font>");
			nameView.setText(Html.fromHtml(htmlText));
		}
	}

	/**
	 * 拨号界面 长按删除
	 */
	@Override
	public boolean onLongClick(View v) {
		// The filtered contact list is emptied at once, before deletion starts.
		mlist.clear();
		mAdapter.notifyDataSetChanged();
		temp = edit_phone_num.getText().toString();
		// Characters are removed on a background thread so the screen can redraw between steps.
		// Each step goes through uiHandler, since only the main thread may touch the views.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String t;
				// `temp` is shared with the main thread, so each pass reads it into a local
				// snapshot. The loop ends once the text is empty or null. For example, "123" takes
				// three passes of about 50 ms each and sends three 10001 messages.
				while ((t = temp) != null && t.length() > 0) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					t = temp;
					if (t != null && !"".equals(t)) {
						temp = t.substring(0, t.length() - 1);
						uiHandler.sendEmptyMessage(10001);
					}
				}
			}
		}).start();
		// Returning false reports the long press as not consumed.
		return false;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// Hides the fragment's root view along with its menu, and shows it again when the menu
		// becomes visible. The root view may not exist yet, so it is null-checked.
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * 拨号界面 数字虚拟键盘 的 适配器
	 */
	private class PhoneNumberAdapter extends BaseAdapter {
		/**
		 * Adapter for the twelve keypad keys. It decodes each key image by resource name and
		 * attaches a touch listener that handles the press and release effects.
		 */
		private LayoutInflater inflater;
		private ArrayList<HashMap<String, Object>> list;

		public PhoneNumberAdapter(Context context,
				ArrayList<HashMap<String, Object>> lists) {
			this.inflater = LayoutInflater.from(context);
			this.list = lists;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.phone_num, null);
				holder = new ViewHolder();
				holder.name = (ImageView) convertView.findViewById(R.id.num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The drawable name is built from the position: position 0 gives "pone_suzi_1_normal"
			// and position 11 gives "pone_suzi_12_normal". This matches the order of `ids`.
			int id = context.getResources().getIdentifier(
					"pone_suzi_" + (position + 1) + "_normal", "drawable",
					context.getPackageName());
			Bitmap bitmap = BitmapFactory.decodeResource(
					context.getResources(), id);
			holder.name.setImageBitmap(bitmap);
			// A new touch listener is attached on every bind, so a recycled view always reports
			// its current position.
			holder.name.setOnTouchListener(new setPhoneNumClick(holder.name,
					position));
			return convertView;
		}

		private class ViewHolder {
			ImageView name;
		}

	}
	
	/**
	 * 联系人号码过滤查询结果处理
	 *
	 */
	private class MAsyncQueryHandler extends AsyncQueryHandler {

		public MAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			super.onQueryComplete(token, cookie, cursor);
			// A null cursor changes nothing. An empty result shows the add-contact options and
			// closes the cursor here. A non-empty one is handed to mAdapter, which then holds it
			// open.
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					showAddPhone();
					cursor.close();
				}else {
					showPhone();
					cursor.moveToFirst();
					mAdapter.changeCursor(cursor);
				}
			}
		}
		
	}
	
	/**
	 * 通话记录查询结果处理
	 *
	 */
	private class MCallLogAsyncQueryHandler extends AsyncQueryHandler{

		public MCallLogAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// Builds one CallLogBean per row. An empty or null result leaves the current list and
			// adapter as they are.
			if(cursor != null && cursor.getCount() > 0){
				callLogs = new ArrayList<CallLogBean>();
				CallLogBean callLogBean;
				// Call times are shown as month-day and hour:minute.
				SimpleDateFormat sfd = new SimpleDateFormat("MM-dd HH:mm");
				Date date;
				cursor.moveToFirst();
				for(int i = 0; i < cursor.getCount(); i++){
					cursor.moveToPosition(i);
					date = new Date(cursor.getLong(cursor
							.getColumnIndex(CallLog.Calls.DATE)));
					String number = cursor.getString(cursor
							.getColumnIndex(CallLog.Calls.NUMBER));
					int type = cursor.getInt(cursor
							.getColumnIndex(CallLog.Calls.TYPE));
					String cachedName = cursor.getString(cursor
							.getColumnIndex(CallLog.Calls.CACHED_NAME));
					int id = cursor.getInt(cursor
							.getColumnIndex(CallLog.Calls._ID));
					// Spaces are stripped first, so "-1" and "-2" compare correctly. For those
					// values the cached name is used in place of a number, and an empty result
					// becomes "私人号码".
					number = number.replaceAll(" ", "");
					if (number.equals("-2") || number.equals("-1")) {
						number = cachedName;
					}
					if (TextUtils.isEmpty(number)) {
						number = "私人号码";
					}
					callLogBean = new CallLogBean();
					callLogBean.setId(id);
					callLogBean.setNumber(number);
					callLogBean.setName(cachedName);
					// With no cached name, the number doubles as the display name, so a private
					// entry's name is also "私人号码". setAdapter tests that name.
					if(cachedName == null || "".equals(cachedName)){
						callLogBean.setName(number);
					}
					L.v(getClass(), "number:==" + number);
					L.v(getClass(), "cachedName:==" + cachedName);
					callLogBean.setType(type);
					callLogBean.setDate(sfd.format(date));
					callLogs.add(callLogBean);
				}
				if(callLogs.size() > 0){
					setAdapter(callLogs);
				}
			}
			// The cursor is closed after the rows are copied into beans, whatever the outcome
			// above.
			super.onQueryComplete(token, cookie, cursor);
			if (cursor != null) {
				cursor.close();
			}
		}
		
	}

	/**
	 * 数字键按下与抬起的触摸处理
	 *
	 */
	private class setPhoneNumClick implements View.OnTouchListener {

		/**
		 * The key image to swap between the pressed and normal drawables.
		 */
		private ImageView drawable;
		private int position;

		public setPhoneNumClick(ImageView image, int position) {
			this.drawable = image;
			this.position = position;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// On press, the pressed image and the matching DTMF tone are looked up by name
				// from position+1. For example, position 10 uses "pone_suzi_11_pressed" and
				// "dtmf_11".
				int id = context.getResources().getIdentifier(
						"pone_suzi_" + (position + 1) + "_pressed", "drawable",
						context.getPackageName());
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(), id);
				drawable.setImageBitmap(bitmap);
				final int raw = context.getResources().getIdentifier(
						"dtmf_" + (position + 1), "raw",
						context.getPackageName());
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						playTone(raw);
					}
				});
				// Maps grid position to the character to append: 0–8 give "1"–"9", 9 gives "*", 10
				// gives "0" and 11 gives "#".
				if (position < 9) {
					tempP = (position + 1) + "";
				} else if (position == 9) {
					tempP = "*";
				} else if (position == 10) {
					tempP = "0";
				} else if (position == 11) {
					tempP = "#";
				}
				break;
			case MotionEvent.ACTION_UP:
				id = context.getResources().getIdentifier(
						"pone_suzi_" + (position + 1) + "_normal", "drawable",
						context.getPackageName());
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						id);
				drawable.setImageBitmap(bitmap);
				// The character chosen on press is appended only on release. The new number is
				// then pushed to the context and used to filter contacts by substring.
				edit_phone_num.setText(edit_phone_num.getText().toString()
						+ tempP);
				context.setPhone(edit_phone_num.getText().toString());
				context.setName(edit_phone_num.getText().toString());
				context.setAddress("");
				String num = edit_phone_num.getText().toString();
				maqh.startQuery(0, null, ContactProvider.CONTENT_URI,
						projection, "number like '%" + num + "%'", null,
						"pinyin asc");
				break;
			}
			// Returning true consumes the whole gesture, so the release event arrives at this
			// listener.
			return true;
		}
	}
	
	/**
	 * Replaces the call-log adapter with the fresh beans and brings the call-log list into view.
	 */
	private void setAdapter(final List<CallLogBean> callLogs) {
		callLogAdapter = new DialAdapter(getActivity(), callLogs);
		call_phone_log_list.setAdapter(callLogAdapter);
		call_phone_log_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Entries whose name is "私人号码" only show a toast. Others open CallActivity with
				// the name and number under "username" and "password", plus an empty "address".
				if (callLogs.get(position).getName().equals("私人号码")) {
					T.showShort(context, "未知号码，无法拨打！");
				} else {

					Intent intent = new Intent(context, CallActivity.class);
					intent.putExtra("username", callLogs.get(position).getName());
					intent.putExtra("password", callLogs.get(position).getNumber());

					intent.putExtra("address", "");
					startActivity(intent);
				}
			}

		});
		this.showCallLog();
	}
}
