/*
 * Lists contacts from ContactProvider, filtered by search text and ordered by pinyin, with a
 * header row and an A–Z index bar. Each edit of the search box, and the search button, calls
 * initList; it clears the shown rows and starts an asynchronous query tagged with a fresh token.
 * MAsyncQueryHandler appends rows only when a result carries the latest token. The adapter reads
 * the same shared list and, through onItemRender, highlights the search text in names. Scrolling
 * marks the index letter of the top row, touching a letter jumps to its first row, and tapping a
 * row opens ContactInfoActivity.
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
 * 联系人列表Fragment
 */
public class ContactFragment extends CommonFragment implements
		AbsListView.OnScrollListener, View.OnClickListener, AdapterView.OnItemClickListener,
		cn.com.raltetro.jjh.adapter.ListAdapter.OnItemRenderListener, AZView.OnTouchingLetterChangedListener {

	public static final String NAME = "name";
	public static final String NUMBER = "number";
	public static final String ADDRESS = "address";
	public static final String SORT_KEY = "sort_key";
	private ArrayList<HashMap<String, Object>> dataLists;
	private ListView contact;
	private ContentResolver resolver;
	private AsyncQueryHandler maqh;
	private Button search_Button;
	private EditText contact_search;
	private AZView AZView;
	private ListAdapter mAdapter;
	/**
	 * This column order fixes the cursor indexes read in onQueryComplete: 1 name, 2 number, 3
	 * pinyin, 4 sort_key, 5 address.
	 */
	private String[] projection = new String[] { "_id", "name", "number",
			"pinyin", "sort_key", "address" };
	/**
	 * Backing rows for the adapter, the scroll index and item clicks. initList clears them, and
	 * only the handler's result for the latest token fills them.
	 */
	private ArrayList<ContentValues> list = new ArrayList<ContentValues>();
	/**
	 * Raised before each query so that a result from an older query can be told apart and dropped.
	 */
	private int queryToken = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters here. initView sets resolver and mAdapter, which the handler created next
		// and initList both need.
		setFragmentContentView(R.layout.contactlist);
		initView();
		maqh = new MAsyncQueryHandler(resolver);
		initList();
	}

	private void initList() {
		initList(null);
	}

	/**
	 * A null or blank condition queries every row. Otherwise the lower-cased text is wrapped in %
	 * and matched with LIKE against name, number and pinyin joined by or. For "li" that gives
	 * three "like ?" clauses, each bound to "%li%".
	 */
	private void initList(String condation) {
		String selection = null;
		String[] selectionArgs = null;
		if (condation != null && !"".equals(condation.trim())) {
			String s = "%" + condation.toLowerCase() + "%";
			String[] columns = { "name", "number", "pinyin" };
			int length = columns.length;
			selectionArgs = new String[length];
			StringBuilder selectionSB = new StringBuilder();
			for (int i = 0; i < length; i++) {
				selectionSB.append(columns[i]).append(" like ? ");
				if (i < length - 1) {
					selectionSB.append(" or ");
				}
				selectionArgs[i] = s;
			}
			selection = selectionSB.toString();
			L.d(getClass(),
					new StringBuilder(selection).append("====")
							.append(Arrays.toString(selectionArgs)).toString());
		}
		// Cleared now and shown empty. Rows are appended only when the async query completes.
		list.clear();
		mAdapter.notifyDataSetChanged();
		// Cancelling the pending query and raising the token together mean that only this call's
		// result is applied.
		maqh.cancelOperation(queryToken);
		queryToken++;
		maqh.startQuery(queryToken, null, ContactProvider.CONTENT_URI, projection,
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
		// The header is added before setAdapter, which ListView on older platform versions
		// requires.
		contact.addHeaderView(view);
		AZView= (AZView) findViewById(R.id.AZView);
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

	private void addKeFu() {
		ContentValues decv = new ContentValues();
		decv.put(NAME, "客服电话");
		decv.put(NUMBER, "0000-0000000");
		decv.put(SORT_KEY, "KE 客 FU 服 DIAN 电 HUA 话");
		decv.put("pinyin", "#kfdh");
		decv.put(ADDRESS, "");
		list.add(decv);
	}

	private class MAsyncQueryHandler extends AsyncQueryHandler {

		public MAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			super.onQueryComplete(token, cookie, cursor);
			// A stale result: the cursor is closed and the list is left as it is.
			if (token != queryToken) {
				if (cursor != null) {
					cursor.close();
				}
				return;
			}
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(4);
					String address = cursor.getString(5);
					String pinyin = cursor.getString(3);
					ContentValues cv = new ContentValues();
					cv.put(NAME, name);
					// Spaces are removed from numbers, so "1 2 3" is stored as "123".
					cv.put(NUMBER, number.replaceAll(" ", ""));
					cv.put(SORT_KEY, sortKey);
					cv.put("pinyin", pinyin);
					cv.put(ADDRESS, address);
					list.add(cv);
				}
				// An empty result needs no notice: the clear in initList was shown already.
				mAdapter.notifyDataSetChanged();
				cursor.close();
			}else if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * Returns the upper-cased first character of the trimmed text when it is a Latin letter, and
	 * "#" otherwise. For example, "zhang" gives "Z", while "张", null and blank text give "#".
	 */
	private String getAlpha(String str) {
		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}

		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Skipped while the list is empty, for example between the clear in initList and the
		// arrival of the query result.
		if(list.size()>0){
			// Marks the index bar with the letter of the first row on show (the header counts as it).
			String currentStr = getAlpha(list.get(Math.max(firstVisibleItem - contact.getHeaderViewsCount(), 0)).getAsString(
					"pinyin"));
			// With one header and firstVisibleItem 3, the letter of row 2 is chosen. While the
			// header is on top (0), the max keeps it at row 0.
			AZView.setChoose(currentStr);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Pressing the button reruns the query the text watcher already ran, or shows a prompt
		// when the box is empty.
		case R.id.search_button:
			String condation = contact_search.getText().toString();
			if (TextUtils.isEmpty(condation)) {
				T.showShort(context, "请输入关键字！");
			} else {
				initList(condation);
			}

			break;
		case R.id.left:
			context.backLastFragment();
			break;

		default:
			break;
		}

	}

	private class ViewHolder {
		TextView name;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the list header
		if (position < 1) {
			return;
		}
		// position counts the header, so position 1 is list row 0.
		ContentValues cv = list.get(position-1);
		Intent intent = new Intent(context, ContactInfoActivity.class);
		intent.putExtra(NAME, cv.getAsString(NAME));
		intent.putExtra(NUMBER, cv.getAsString(NUMBER));
		intent.putExtra(SORT_KEY, cv.getAsString(ADDRESS));
		startActivity(intent);
	}

	@Override
	public void onItemRender(View convertView, ContentValues cv) {
		// Called by the adapter after it has set the row's text, so name here is the contact name,
		// or the number when the name is null.
		TextView nameView = (TextView) convertView
				.findViewById(R.id.contact_name);
		String name = nameView.getText().toString();
		String searchCondation = contact_search.getText().toString();
		// When the name contains the lower-cased search text, each occurrence is wrapped in a red
		// font tag that Html.fromHtml renders. An empty search restores the plain name.
		searchCondation = searchCondation.toLowerCase();
		if ("".equals(searchCondation)) {
			nameView.setText(name);
		} else {
			String keyWord = "";
			if (name.contains(searchCondation)) {
				keyWord = searchCondation;
			} else {
				int startIndex = name.indexOf(searchCondation);
				if (startIndex != -1) {
					int nameLength = name.length();
					int[] indexs = new int[nameLength];
					int endIndex,keyWordStartIndex ,keyWordEndIndex;
					for (int i = 0; i < nameLength; i++) {
						String word = String.valueOf(name.charAt(i));
						String wordPinyin = PinyinUtil.getPinYin(word)
								.toUpperCase();
						indexs[i] = name.indexOf(wordPinyin)
								+ wordPinyin.length() - 1;
					}
					endIndex = startIndex + searchCondation.length() - 1;
					keyWordStartIndex = -1;
					keyWordEndIndex = -1;
					for (int i = 0; i < nameLength; i++) {
						int value = indexs[i];
						if (value>=startIndex && keyWordStartIndex==-1) {
							keyWordStartIndex = i;
						}
						if (value>=endIndex) {
							keyWordEndIndex = i;
							break;
						}
					}
					keyWord = name.substring(keyWordStartIndex, keyWordEndIndex+1);
				}
			}
			String htmlText = name.replace(keyWord, new StringBuilder(
					"<font color='red'>").append(keyWord).append("</font>")
					.toString());
			nameView.setText(Html.fromHtml(htmlText));
		}
	}

	/**
	 * Reads the outer list directly, so every change to that list needs notifyDataSetChanged, as
	 * initList and the query handler do.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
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
			// Holder reuse: a new row inflates contactlist_item and caches its name view in the
			// tag, and a recycled row reads that view back.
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
			String number = cv.getAsString(NUMBER);
			// Falls back to the number when the name is null.
			holder.name.setText(name!=null?name:number);
			if (listener != null) {
				listener.onItemRender(convertView, cv);
			}
			return convertView;
		}

		private cn.com.raltetro.jjh.adapter.ListAdapter.OnItemRenderListener listener;
	}

	public class SearchChange implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Every keystroke starts a new query. Clearing the box gives a blank condition, so all
			// contacts are listed again.
			initList(s.toString());
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// Hides the whole view with GONE when it is marked not visible, the same as the version in
		// CommonFragment.
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Takes the first row, in pinyin order, whose pinyin starts with the touched letter, and
		// offsets it by the header count for setSelection. With no match the list stays where it
		// is.
		for(int i=0;i<list.size();i++){
			if(list.get(i).getAsString("pinyin").startsWith(s)){
				contact.setSelection(i + contact.getHeaderViewsCount());
				break;
			}
		}
		
	}

}
