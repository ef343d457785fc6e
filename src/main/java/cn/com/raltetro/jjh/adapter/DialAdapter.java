package cn.com.raltetro.jjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.entity.CallLogBean;

import java.util.List;

/**
 * Call-log rows (layout contact_info_call_item) from beans whose date is already formatted
 * ("MM-dd HH:mm"): type icon, name, the number when it differs from the name, and the date.
 */
public class DialAdapter extends BaseAdapter {
	private Context context;
	private List<CallLogBean> data;

	public DialAdapter(Context context, List<CallLogBean> data) {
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
		ImageView state;
		TextView phone_call;
		TextView city_call;
		TextView date;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_info_call_item, null);
			holder = new Holder();
			holder.state = (ImageView) convertView.findViewById(R.id.state);
			holder.phone_call = (TextView) convertView.findViewById(R.id.phone_call);
			holder.city_call = (TextView) convertView.findViewById(R.id.city_call);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CallLogBean bean = data.get(position);
		// Type 1 (incoming) uses pone_3, every other type pone_2, as in the other call-log rows.
		holder.state.setImageResource(bean.getType() == 1 ? R.drawable.pone_3 : R.drawable.pone_2);
		holder.phone_call.setText(bean.getName());
		String number = bean.getNumber();
		holder.city_call.setText(number == null || number.equals(bean.getName()) ? "" : number);
		holder.date.setText(bean.getDate());
		return convertView;
	}
}
