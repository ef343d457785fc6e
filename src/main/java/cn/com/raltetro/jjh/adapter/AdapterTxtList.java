/*
 * Shows a list of strings, one per row, and highlights the row at selectedPos with its own
 * background and text colour. Callers set the position with setSelectedPos; the highlight moves
 * only when the rows are bound again.
 */
package cn.com.raltetro.jjh.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;

import java.util.List;

/**
 * One line of text per row (layout item_txt_checked); the selected row has its own background and
 * text colour.
 */
public class AdapterTxtList extends BaseAdapter {

	private List<String> srcList;
	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * -1 matches no row, so at first every row has the unselected look.
	 */
	private int selectedPos = -1;

	public AdapterTxtList(List<String> srcList, Activity activity) {
		this.srcList = srcList;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	public void setSelectedPos(int selectedPos) {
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
		// A recycled row keeps its holder in the tag, so the text view is looked up only once per
		// inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_txt_checked, null);
			holder = new ViewHolder();
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvContent.setText(srcList.get(position));
		// Background and colour are both set on every bind, so a recycled row that was selected
		// loses the highlight when reused for another position.
		boolean selected = position == selectedPos;
		convertView.setBackgroundResource(selected ? R.color.bg_classify_sort_sel : R.color.bg_classify_sort);
		holder.tvContent.setTextColor(activity.getResources().getColor(
				selected ? R.color.tab_text_pressed_color : R.color.tab_text_unpressed_color));
		return convertView;
	}

	private final class ViewHolder {
		TextView tvContent;
	}
}
