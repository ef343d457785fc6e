/*
 * Binds collected-product maps to rows. setTexts fills the name and price, then getView loads the
 * picture stored under thumbKey, or shows a default image when that value is blank. The
 * package-private constructor and the overridable setTexts let a subclass reuse this flow with its
 * own layout, picture key and texts, provided the layout has an img view.
 */
package cn.com.raltetro.jjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dy.util.LoadingImageUtil;
import cn.com.raltetro.jjh.R;

import com.quavazo.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Collected products (layout collect_list_item). Each map is one mycollect entry with the product
 * keys "thumb", "name" and "nowprice".
 */
public class CollectAdapter extends BaseAdapter {
	private Context context;
	private LinkedList<HashMap<String, Object>> data;
	private int layout;
	/**
	 * The map key read for the picture URL; the public constructor uses "thumb".
	 */
	private String thumbKey;

	public CollectAdapter(Context context, LinkedList<HashMap<String, Object>> data) {
		this(context, data, R.layout.collect_list_item, "thumb");
	}

	/** Rows of another layout with the same img, name and price views, the picture under thumbKey. */
	CollectAdapter(Context context, LinkedList<HashMap<String, Object>> data, int layout, String thumbKey) {
		this.context = context;
		this.data = data;
		this.layout = layout;
		this.thumbKey = thumbKey;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is kept, so each bind looks up the views again with findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		HashMap<String, Object> item = data.get(position);
		setTexts(convertView, item);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		String thumb = valueOf(item, thumbKey);
		if (!StringUtil.isBlank(thumb)) {
			LoadingImageUtil.LoadingImage(thumb, img, null, context, false);
		} else {
			// The default image is set explicitly so that a recycled row does not keep the
			// previous item's picture.
			img.setImageResource(R.drawable.bg_mm_default);
		}
		return convertView;
	}

	/** The row's texts: name and price. */
	void setTexts(View row, HashMap<String, Object> item) {
		((TextView) row.findViewById(R.id.name)).setText(valueOf(item, "name"));
		((TextView) row.findViewById(R.id.price)).setText("￥" + valueOf(item, "nowprice"));
	}

	/**
	 * A missing or null value becomes "", so a row never shows "null"; for example, a map without
	 * nowprice gives the price text "￥".
	 */
	static String valueOf(HashMap<String, Object> item, String key) {
		Object value = item.get(key);
		return value == null ? "" : value.toString();
	}
}
