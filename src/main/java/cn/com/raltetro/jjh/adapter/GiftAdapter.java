package cn.com.raltetro.jjh.adapter;

import android.content.Context;
import android.graphics.Paint;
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
 * Gifts to exchange for points (layout gift_list_item). Each map is one prizelist entry with the
 * prize keys "prizethumb", "prizename", "needscore" and "marketprice".
 */
public class GiftAdapter extends BaseAdapter {
	private Context context;
	private LinkedList<HashMap<String, Object>> data;

	public GiftAdapter(Context context, LinkedList<HashMap<String, Object>> data) {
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
		TextView integral;
		TextView price;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gift_list_item, null);
			holder = new Holder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.integral = (TextView) convertView.findViewById(R.id.integral);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			// The market price is shown struck through, as on the gift's detail screen.
			holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		HashMap<String, Object> item = data.get(position);
		holder.name.setText(valueOf(item, "prizename"));
		holder.integral.setText("积分：" + valueOf(item, "needscore"));
		holder.price.setText("市场价格：￥" + valueOf(item, "marketprice"));
		String thumb = valueOf(item, "prizethumb");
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
