/*
 * Two-column category picker shown in a PopupWindow: the left list holds first-level entries, and
 * the right list shows the children of the selected one. first and secondData are parallel, so the
 * children of first.get(i) are secondData.get(i). The right adapter is bound once to the second
 * list, which is cleared and refilled in place on each left tap. Picking a right entry closes the
 * window and reports the selected left flag, the right flag and the right name to OnSecondClick.
 */
package cn.com.raltetro.jjh.mwiget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 
* Description: 两级分类弹出菜单
 */
public class PopupwindowMenuView {
	private PopupWindow popupWindow;
	private CategoryAdapter firstAdapter;
	private CategoryAdapter secondAdapter;
	private LinkedList<HashMap<String, Object>> first;
	private LinkedList<ArrayList<HashMap<String, Object>>> secondData;

	/**
	 * Backing list of the right adapter. Its contents are replaced, but the list itself never is,
	 * so secondAdapter keeps showing it.
	 */
	private LinkedList<HashMap<String, Object>> second;
	/**
	 * Height of the area above the window; it is subtracted from the screen height to size the
	 * popup.
	 */
	private int subHeight;
	private Activity activity;

	public PopupwindowMenuView(Activity activity, LinkedList<HashMap<String, Object>> first, LinkedList<ArrayList<HashMap<String, Object>>> secondData, int titleHeight) {
		this.activity = activity;
		this.first = first;
		this.secondData = secondData;
		second = new LinkedList<HashMap<String, Object>>();
		subHeight = titleHeight;
		initPopupwindow();
	}

	private void initPopupwindow() {
		View view = activity.getLayoutInflater().inflate(R.layout.category_list, null);
		ListView firstListView = (ListView) view.findViewById(R.id.first);
		firstAdapter = new CategoryAdapter(activity, first, true);
		firstListView.setAdapter(firstAdapter);
		// With data, the first entry is preselected and its children are shown at once. With an
		// empty first list, firString stays null and the right list starts empty.
		if (first.size() > 0) {
			firstAdapter.setSelectPosition(0);
			firstAdapter.notifyDataSetChanged();
			firString = first.get(0).get("flag").toString();
			second.addAll(secondData.get(0));
		}
		ListView secondListView = (ListView) view.findViewById(R.id.second);
		secondAdapter = new CategoryAdapter(activity, second, false);
		secondListView.setAdapter(secondAdapter);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 1280-pixel screen with titleHeight 100 gives 1280 - 100 - 30 = 1150
		// pixels.
		int height = dm.heightPixels - subHeight - 30;
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, height);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable is set together with outside-touchable, so that a touch outside
		// the window dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		firstListView.setOnItemClickListener(new FirstOnItem());
		secondListView.setOnItemClickListener(new SecondOnItem());

	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void showAsDropDown(View view, int xOffset, int yOffset) {
		popupWindow.showAsDropDown(view, 0, yOffset);
	}

	/**
	 * Flag of the currently selected left entry. It is set at init and on each left tap, and read
	 * when a right entry is picked.
	 */
	private String firString;

	public class FirstOnItem implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each left entry needs a non-null flag value. secondData must hold an entry at the
			// same position, or get throws IndexOutOfBoundsException.
			firString = first.get(position).get("flag").toString();
			firstAdapter.setSelectPosition(position);
			firstAdapter.notifyDataSetChanged();

			// Refilling the same list and then notifying updates the right column without creating
			// a new adapter.
			second.clear();
			second.addAll(secondData.get(position));

			secondAdapter.notifyDataSetChanged();
		}

	}

	public class SecondOnItem implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The window is dismissed even when no OnSecondClick has been set.
			popupWindow.dismiss();
			// This local, named first, shadows the field and holds the left entry's flag string.
			String first = firString;
			String secString = second.get(position).get("flag").toString();
			String china = second.get(position).get("name").toString();
			if (onSecondClick != null) {
				onSecondClick.onSecondClick(first, secString, china);
			}
		}

	}

	private OnSecondClick onSecondClick;

	public void setOnSecondClick(OnSecondClick onSecondClick) {
		this.onSecondClick = onSecondClick;
	}

	/**
	 * Receives the left entry's flag, the right entry's flag and the right entry's display name.
	 */
	public interface OnSecondClick {
		void onSecondClick(String firstFlag, String secondFlag, String secondName);
	}
}
