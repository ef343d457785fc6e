/*
 * Binds Classify beans to rows showing a name, a count text from getNumsForShow, and an icon. On
 * the top level, a non-blank icon path is loaded through LoadingImageUtil and the row at
 * selectedPos is marked. On the sub level, the icon is hidden and every row has the unchose2
 * background. setClassifySelectedPos changes which row is marked at the next bind.
 */
package cn.com.raltetro.jjh.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dy.util.LoadingImageUtil;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.Classify;

import com.quavazo.util.StringUtil;

import java.util.List;

/**
 * Rows of a classify list (layout item_classify_list): name and count, plus the icon on the top
 * level. The top level marks its selected row; the sub level has one plain background.
 */
public class ClassifyAdapter extends BaseAdapter {

	private Activity activity;
	private List<Classify> srcList;
	private LayoutInflater inflater;
	/** Whether this lists the top level (with icons) or the sub level. */
	private boolean isTop;
	/**
	 * -1 marks no row; the value is read only when isTop is true.
	 */
	private int selectedPos = -1;

	public ClassifyAdapter(Activity activity, List<Classify> srcList, boolean isTop) {
		this.activity = activity;
		this.srcList = srcList;
		this.isTop = isTop;
		inflater = LayoutInflater.from(activity);
	}

	public void setClassifySelectedPos(int selectedPos) {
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
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.img);
			holder.tvName = (TextView) convertView.findViewById(R.id.name);
			holder.tvNum = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Classify classify = srcList.get(position);
		holder.tvName.setText(classify.getName());
		holder.tvNum.setText(classify.getNumsForShow());
		// The icon is shown or hidden on every bind because rows are recycled: a row that showed
		// an icon may come back for a classify with a blank path, and must then hide it.
		if (isTop && !StringUtil.isBlank(classify.getIconPath())) {
			holder.ivIcon.setVisibility(View.VISIBLE);
			LoadingImageUtil.LoadingImage(classify.getIconPath(), holder.ivIcon, null, activity, false);
		} else {
			holder.ivIcon.setVisibility(View.GONE);
		}
		if (isTop) {
			// For example, with selectedPos 0 on the top level, row 0 gets chose and the other
			// rows get unchose.
			convertView.setBackgroundResource(position == selectedPos ? R.color.chose : R.color.unchose);
		} else {
			convertView.setBackgroundResource(R.color.unchose2);
		}
		return convertView;
	}

	private final class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
		TextView tvNum;
	}
}
