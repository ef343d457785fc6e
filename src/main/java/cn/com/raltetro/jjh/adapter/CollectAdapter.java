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

	public CollectAdapter(Context context, LinkedList<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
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

	class Holder {
		ImageView img;
		TextView name;
		TextView price;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.collect_list_item, null);
			holder = new Holder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		HashMap<String, Object> item = data.get(position);
		holder.name.setText(valueOf(item, "name"));
		holder.price.setText("￥" + valueOf(item, "nowprice"));
		String thumb = valueOf(item, "thumb");
		if (!StringUtil.isBlank(thumb)) {
			LoadingImageUtil.LoadingImage(thumb, holder.img, null, context, false);
		} else {
			holder.img.setImageResource(R.drawable.bg_mm_default);
		}
		return convertView;
	}

	private static String valueOf(HashMap<String, Object> item, String key) {
		Object value = item.get(key);
		return value == null ? "" : value.toString();
	}
}
