/*
 * Binds each map's "name" value to a row's text; a missing name shows as empty text. With isFirst
 * true, the row at selectPosition gets the chose colour and the others get unchose. With isFirst
 * false, every row is unchose2 and selectPosition has no effect.
 */
package cn.com.raltetro.jjh.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Rows of a two-level category menu (layout category_list_item): each map's "name". The first
 * level marks its selected row; the second level has one plain background.
 */
public class CategoryAdapter extends BaseAdapter {

	private LinkedList<HashMap<String, Object>> srcList;
	private LayoutInflater inflater;
	private boolean isFirst;
	/**
	 * -1 selects no row until setSelectPosition is called.
	 */
	private int selectPosition = -1;

	public CategoryAdapter(Activity activity, LinkedList<HashMap<String, Object>> srcList, boolean isFirst) {
		this.srcList = srcList;
		this.isFirst = isFirst;
		inflater = LayoutInflater.from(activity);
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	@Override
	public int getCount() {
		return srcList.size();
	}

	@Override
	public Object getItem(int position) {
		return srcList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvName;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.category_list_item, null);
			tvName = (TextView) convertView.findViewById(R.id.name);
			// The tag holds the TextView itself in place of a holder, so a recycled row skips
			// findViewById.
			convertView.setTag(tvName);
		} else {
			tvName = (TextView) convertView.getTag();
		}
		Object name = srcList.get(position).get("name");
		tvName.setText(name == null ? "" : name.toString());
		if (isFirst) {
			// The background is set on each bind, so reused rows never keep a highlight from an
			// earlier position.
			convertView.setBackgroundResource(position == selectPosition ? R.color.chose : R.color.unchose);
		} else {
			convertView.setBackgroundResource(R.color.unchose2);
		}
		return convertView;
	}
}
