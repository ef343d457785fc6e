/*
 * Builds the map bubble view. It has a header with name, address and phone, a close icon, and one
 * clickable row per product map, with gray dividers between rows. The two listeners are read at
 * different times: the close listener only while getView runs, and the item listener on each row
 * click. Each row carries its product map as its view tag, and onClick passes that map back
 * through OnItemClick.
 */
package cn.com.raltetro.jjh.mwiget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 百度地图气泡
 */
public class PopuMapView implements View.OnClickListener {

	private View view;
	private ArrayList<HashMap<String, Object>> list;
	private String title;
	private Context context;
	private String address;
	private String phone;

	public PopuMapView(Context context, String title, ArrayList<HashMap<String, Object>> list, String address, String phone) {
		// The bubble is inflated once here; each getView call appends product rows to this same
		// view.
		view = LayoutInflater.from(context).inflate(R.layout.map_popu_view, null);
		this.title = title;
		this.list = list;
		this.context = context;
		this.address = address;
		this.phone = phone;
	}

	public View getView() {
		LinearLayout layoutll = (LinearLayout) view.findViewById(R.id.ll_map_popu);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.map_popu);
		// 店面名称
		TextView name = (TextView) view.findViewById(R.id.name);
		// 店面地址
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
		// 电话
		TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);

		// 关闭气泡
		ImageView tvClose = (ImageView) view.findViewById(R.id.iv_close_popViewMap);

		// If setmCloseClickedListener has not been called yet, the close icon gets no listener.
		if (mCloseClickedListener != null) {
			tvClose.setOnClickListener(mCloseClickedListener);
		}
		name.setText(title);
		tv_address.setText(address);
		tv_phone.setText(phone);

		// A null list leaves only the header. Each entry needs non-null proname and nowprice
		// values, or toString throws NullPointerException.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				View item = LayoutInflater.from(context).inflate(R.layout.map_popu_view_item, null);
				// The map itself is stored as the tag so that onClick can hand it back to the
				// callback unchanged.
				item.setTag(list.get(i));
				TextView tView = (TextView) item.findViewById(R.id.tv_name);
				TextView tvprice = (TextView) item.findViewById(R.id.tv_price);
				String text = list.get(i).get("proname").toString();
				String price = list.get(i).get("nowprice").toString();
				tView.setText(text);
				tvprice.setText(price);
				layout.addView(item);
				// With more than four products, the outer layout is fixed to full width and 150
				// pixels high. The check runs on every pass of the loop but sets the same size
				// each time.
				if (list.size() > 4) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 150);
					layoutll.setLayoutParams(params);
				}
				// A 2-pixel gray divider with 5-pixel side margins follows every row except the
				// last; for example, three rows get two dividers.
				if (i < list.size() - 1) {
					View sign = new View(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2);
					params.leftMargin = 5;
					params.rightMargin = 5;
					sign.setLayoutParams(params);
					sign.setBackgroundColor(Color.GRAY);
					layout.addView(sign);
				}

				item.setOnClickListener(this);
			}
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		if (onItemClick != null) {
			// Only product rows get this listener, so the tag is always one of the list's maps,
			// which makes the cast hold.
			onItemClick.setOnItemClick((HashMap<String, Object>) v.getTag());
		}
	}

	private OnItemClick onItemClick;

	public OnItemClick getOnItemClick() {
		return onItemClick;
	}

	public void setOnItemClick(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	/**
	 * Callback that receives the product map of the tapped row.
	 */
	public interface OnItemClick {
		void setOnItemClick(HashMap<String, Object> map);
	}

	private View.OnClickListener mCloseClickedListener;

	public void setmCloseClickedListener(View.OnClickListener mCloseClickedListener) {
		this.mCloseClickedListener = mCloseClickedListener;
	}

}
