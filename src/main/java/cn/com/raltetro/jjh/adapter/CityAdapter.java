/*
 * Binds City beans to rows showing the name and count in the classify row layout, with its icon
 * hidden. The row at selectedPos, set through setCitySelectedPos, gets the chose colour and every
 * other row gets unchose.
 */
package cn.com.raltetro.jjh.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.City;

import java.util.List;

/**
 * Rows of a city list (layout item_classify_list, without icon): name and count. The selected row
 * is marked.
 */
public class CityAdapter extends BaseAdapter {

	private List<City> srcList;
	private LayoutInflater inflater;
	/**
	 * -1 marks no row until a city is selected.
	 */
	private int selectedPos = -1;

	public CityAdapter(Activity activity, List<City> srcList) {
		this.srcList = srcList;
		inflater = LayoutInflater.from(activity);
	}

	public void setCitySelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_classify_list, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.name);
			holder.tvNum = (TextView) convertView.findViewById(R.id.num);
			// The icon is hidden once, when the row is inflated; rows recycled into this list come
			// from this adapter, so they already have it hidden.
			convertView.findViewById(R.id.img).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		City city = srcList.get(position);
		holder.tvName.setText(city.getCityName());
		// A count of 0 is not shown.
		holder.tvNum.setText(city.getNums() == 0 ? "" : String.valueOf(city.getNums()));
		// For example, with selectedPos 2, row 2 gets chose and rows 0, 1 and 3 get unchose; the
		// background is reset on every bind.
		convertView.setBackgroundResource(position == selectedPos ? R.color.chose : R.color.unchose);
		return convertView;
	}

	private final class ViewHolder {
		TextView tvName;
		TextView tvNum;
	}
}
