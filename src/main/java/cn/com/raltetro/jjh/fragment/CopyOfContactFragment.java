/*
 * Shows a searchable contact list that is filled by an asynchronous query on ContactProvider. The
 * query results go into the shared `list` of ContentValues, which the inner adapter renders.
 * Typing in the search box or pressing the search button re-runs `initList` with a LIKE filter.
 * Only the result of the latest query is kept, matched through `queryToken`. Scrolling updates the
 * highlighted letter in AZView, and touching a letter scrolls the list to the first matching row.
 * `initView` must run before the query handler is built and before `initList`, because it sets
 * `resolver` and `mAdapter`.
 */
package cn.com.raltetro.jjh.fragment;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dy.util.L;
import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.ContactInfoActivity;
import cn.com.raltetro.jjh.mwiget.AZView;
import cn.com.raltetro.jjh.provider.ContactProvider;
import cn.com.raltetro.jjh.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 联系人
 */
public class CopyOfContactFragment extends CommonFragment implements
		AbsListView.OnScrollListener, View.OnClickListener, AdapterView.OnItemClickListener,
		cn.com.raltetro.jjh.adapter.ListAdapter.OnItemRenderListener, AZView.OnTouchingLetterChangedListener {

	public static final String NAME = "name";
	public static final String NUMBER = "number";
	public static final String SORT_KEY = "sort_key";
	public static final String ADDRESS = "address";
	private ListView contact;
	private AZView AZView;
	/**
	 * Shared by the query handler, the adapter and the scroll, click and letter handlers; cleared
	 * and refilled on every `initList`.
	 */
	private ArrayList<ContentValues> list = new ArrayList<ContentValues>();
	private ListAdapter mAdapter;
	private AsyncQueryHandler maqh;
	/**
	 * Incremented before each `startQuery`; `onQueryComplete` drops any cursor whose token
	 * differs, so results from an earlier search that arrive late are discarded.
	 */
	private int queryToken;
	private ContentResolver resolver;
	/**
	 * Column order matters: `onQueryComplete` reads by index, with 1 as name, 2 as number, 3 as
	 * pinyin, 4 as sort key and 5 as address.
	 */
	private String[] projection = new String[] { "_id", NAME, NUMBER, "pinyin",
			SORT_KEY, ADDRESS };
	private EditText contact_search;
	private Button search_Button;
	private ArrayList<HashMap<String, Object>> dataLists;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentContentView(R.layout.contactlist);

		// Must come before the handler is built, since it assigns `resolver` and creates
		// `mAdapter`, which `initList` notifies.
		initView();
		maqh = new MAsyncQueryHandler(resolver);
		initList();
	}

	private void initList() {
		initList(null);
	}

	/**
	 * A null or blank condition leaves selection null, so all rows load. For "li" the selection
	 * becomes "name like ? or number like ? or pinyin like ?" with three copies of "%li%" as
	 * arguments.
	 */
	private void initList(String condation) {
		String selection = null;
		String[] selectionArgs = null;
		if (condation != null && !"".equals(condation.trim())) {
			condation = "%" + condation + "%";
			String[] columns = new String[] { NAME, NUMBER, "pinyin", };
			int length = columns.length;
			selectionArgs = new String[length];
			StringBuilder selectionSB = new StringBuilder();
			for (int i = 0; i < length; i++) {
				selectionSB.append(columns[i]).append(" like ? ");
				if (i < length - 1)
					selectionSB.append(" or ");
				selectionArgs[i] = condation;
			}
			selection = selectionSB.toString();
			L.d(getClass(), selection + "====" + Arrays.toString(selectionArgs));
		}
		// Clearing, adding the fixed entry and notifying first means only that entry shows until
		// the query returns; results are appended after it, so it stays at index 0.
		list.clear();
		addKeFu();
		mAdapter.notifyDataSetChanged();
		// Rows come back in ascending pinyin order, which lets `onTouchingLetterChanged` stop at
		// the first row that matches.
		maqh.startQuery(++queryToken, null, ContactProvider.CONTENT_URI, projection,
				selection, selectionArgs, "pinyin asc");
	}

	private void initView() {
		search_Button = (Button) findViewById(R.id.search_button);
		contact_search = (EditText) findViewById(R.id.contact_search);
		search_Button.setOnClickListener(this);
		contact_search.addTextChangedListener(new SearchChange());
		setTitle(getString(R.string.contact));
		setLeftText("拨号");
		setRightButton(false);
		setLeftButton(this);
		contact = (ListView) findViewById(R.id.contact);
		View view = LayoutInflater.from(context).inflate(
				R.layout.contactlist_headview, null);
		// The header shifts ListView positions by `getHeaderViewsCount()`, so `onScroll`,
		// `onItemClick` and `onTouchingLetterChanged` convert between positions and `list`
		// indices.
		contact.addHeaderView(view);
		AZView = (AZView) findViewById(R.id.AZView);
		AZView.setOnTouchingLetterChangedListener(this);
		resolver = context.getContentResolver();
		setAdapter();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setAdapter() {
		mAdapter = new ListAdapter(context, this);
		contact.setAdapter(mAdapter);
		contact.setOnScrollListener(this);
		contact.setOnItemClickListener(this);
	}

	/**
	 * 添加客服电话
	 */
	private void addKeFu() {
		ContentValues decv = new ContentValues();
		decv.put(NAME, "客服电话");
		decv.put(NUMBER, "0123-4567890");
		decv.put(SORT_KEY, "KE 客 FU 服 DIAN 电 HUA 话");
		decv.put("pinyin", "#kfdh");
		decv.put(ADDRESS, "");
		list.add(decv);
	}

	/**
	 * Returns the uppercased first character when it is an ASCII letter, and "#" otherwise. For
	 * example, "zhang" gives "Z", while "#kfdh", null or a blank string give "#".
	 */
	private String getAlpha(String str) {
		String sortKey = "#";
		if (str == null) {
			return sortKey;
		} else if (str.trim().length() == 0) {
			return sortKey;
		} else {
			char c = str.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				sortKey = (c + "").toUpperCase();
			}
			return sortKey;
		}
	}

	private class MAsyncQueryHandler extends AsyncQueryHandler {

		public MAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			super.onQueryComplete(token, cookie, cursor);
			// A stale token or an empty or null cursor leaves `list` as `initList` set it, with
			// just the fixed entry; any cursor is still closed.
			if (token != queryToken || cursor == null || cursor.getCount() == 0) {
				if (cursor != null) {
					cursor.close();
				}
				return;
			}
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String name = cursor.getString(1);
				String number = cursor.getString(2);
				String sortKey = cursor.getString(4);
				String addresssString = cursor.getString(5);
				String pinyin = cursor.getString(3);
				ContentValues cv = new ContentValues();
				cv.put(NAME, name);
				cv.put(NUMBER, number);
				cv.put(SORT_KEY, sortKey);
				cv.put("pinyin", pinyin);
				cv.put(ADDRESS, addresssString);
				list.add(cv);
			}
			cursor.close();
			// AsyncQueryHandler delivers this callback on the thread that created the handler,
			// here the one running `onCreate`, so the adapter can be notified directly.
			mAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Clamps to 0 while the header is the first visible row, e.g. `firstVisibleItem` 0 with
		// one header gives index 0.
		int index = Math.max(firstVisibleItem - contact.getHeaderViewsCount(), 0);
		if (index < list.size()) {
			String currentStr = getAlpha(list.get(index).getAsString("pinyin"));
			AZView.setChoose(currentStr);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_button:
			String condation = contact_search.getText().toString();
			// Only an empty field is rejected here; whitespace-only text passes, and `initList`
			// then treats it as no filter.
			if (TextUtils.isEmpty(condation)) {
				T.showShort(context, "请输入关键字！");
				return;
			}
			initList(condation);
			break;
		// The left title button was bound to this listener in `initView` and returns to the
		// previous fragment.
		case R.id.left:
			context.backLastFragment();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list positions are shifted by the header view
		int index = position - contact.getHeaderViewsCount();
		// A click on the header gives index -1 and is ignored.
		if (index < 0 || index >= list.size()) {
			return;
		}
		ContentValues cv = list.get(index);
		Intent intent = new Intent(context, ContactInfoActivity.class);
		intent.putExtra(NAME, cv.getAsString(NAME));
		intent.putExtra(NUMBER, cv.getAsString(NUMBER));
		intent.putExtra(SORT_KEY, cv.getAsString(ADDRESS));
		startActivity(intent);
	}

	/**
	 * Reads the fragment's `list` directly, so adapter positions equal `list` indices; the
	 * ListView adds the header offset itself.
	 */
	private class ListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private cn.com.raltetro.jjh.adapter.ListAdapter.OnItemRenderListener listener;
		private Context mContext;

		public ListAdapter(Context context, cn.com.raltetro.jjh.adapter.ListAdapter.OnItemRenderListener listener) {
			inflater = LayoutInflater.from(context);
			this.listener = listener;
			mContext = context;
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
			// New rows are inflated once and their TextView cached in a holder tag; recycled rows
			// reuse the holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.contactlist_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.contact_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ContentValues cv = list.get(position);
			String name = cv.getAsString(NAME);
			String asString = cv.getAsString(NUMBER);
			// Falls back to the number when a row has no name.
			holder.name.setText(name != null ? name : asString);
			// The listener is the fragment, whose `onItemRender` adds search highlighting after
			// the plain text is set.
			if (listener != null) {
				listener.onItemRender(convertView, cv);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView name;
		}
	}

	@Override
	public void onItemRender(View convertView, ContentValues cv) {
		TextView nameView = (TextView) convertView
				.findViewById(R.id.contact_name);
		String name = nameView.getText().toString();
		String searchCondation = contact_search.getText().toString();
		searchCondation = searchCondation.toLowerCase();
		// With no search text, the name stays plain.
		if ("".equals(searchCondation)) {
			nameView.setText(name);
			return;
		}
		
		String keyWord = "";
		if (name.contains(searchCondation)) {
			keyWord = searchCondation;
		} else {
			int startIndex = name.indexOf(searchCondation);
			if (startIndex != -1) {
				int nameLength = name.length();
				int[] indexs = new int[nameLength];
				for (int i = 0; i < nameLength; i++) {
					String word = String.valueOf(name.charAt(i));
					String wordPinyin = PinyinUtil.getPinYin(word).toUpperCase();
					indexs[i] = name.indexOf(wordPinyin) + wordPinyin.length() - 1;
				}
				
				int keyWordStartIndex = -1;
				int keyWordEndIndex = -1;
				int endIndex = startIndex + searchCondation.length() - 1;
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
				keyWord = name.substring(keyWordStartIndex, keyWordEndIndex + 1);
			}
		}
		
		String htmlText = name.replace(keyWord, "<font color='red'>"
				+ keyWord + "</font>");
		nameView.setText(Html.fromHtml(htmlText));
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() != null)
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Every text change restarts the query, so clearing the box reloads the full list without
	 * pressing the button.
	 */
	public class SearchChange implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			initList(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	//===========================================实现AZView接口 start==========================================================
	@Override
	public void onTouchingLetterChanged(String letter) {
		// Scans in list order and selects the first row whose pinyin starts with the letter,
		// shifted by the header count; a "#" letter would match the fixed entry, whose pinyin
		// starts with "#".
		for (int i = 0; i < list.size(); i++) {
			ContentValues cv = list.get(i);
			if (cv.getAsString("pinyin").startsWith(letter)){
				contact.setSelection(i + contact.getHeaderViewsCount());
				break;
			}
		}
	}

	//===========================================实现AZView接口 end==========================================================
}
