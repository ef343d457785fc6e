/*
 * Fills a list with one row per call-log record, where each record is a map read by the keys name,
 * type, number, address and date. getView reuses inflated rows through a Holder kept in the view
 * tag. It turns the date value (epoch milliseconds as text) into a weekday followed by month, day
 * and time, and it picks a different icon when type is "1".
 */
package cn.com.raltetro.jjh.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.serverframe.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CallsLogInphoneAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> data;

	public CallsLogInphoneAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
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

	/**
	 * Caches the four child views of a row so that recycled rows skip findViewById.
	 */
	class Holder {
		ImageView state;
		TextView phone_call;
		TextView city_call;
		TextView date;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_info_call_item_inphone, null);
			holder = new Holder();
			holder.state = (ImageView) convertView.findViewById(R.id.state);
			holder.phone_call = (TextView) convertView.findViewById(R.id.phone_call);
			holder.city_call = (TextView) convertView.findViewById(R.id.city_call);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every value is read with toString, so a record missing any of these five keys throws
		// NullPointerException.
		String name = data.get(position).get("name").toString(); 		
		String type = data.get(position).get("type").toString(); 		
		String number = data.get(position).get("number").toString(); 
		String address = data.get(position).get("address").toString(); 
		String time = data.get(position).get("date").toString(); 	

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		// The weekday is taken from the raw millisecond string before time is overwritten with the
		// formatted text.
		String week = TimeUtil.getWeekDay(time);
		// time must parse as a long; non-numeric text throws NumberFormatException.
		Date date= new Date(Long.parseLong(time));
		
		time=dateFormat.format(date);
		// 去掉年份部分
		time = time.substring(time.indexOf("年")+1);

		// pone_2 is the default icon; only type "1" switches it to pone_3.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pone_2);
		
		if(type.equals("1")){
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pone_3);
		}
		// Rows without a name show the number instead.
		if(name == null || name.equals("")){
			name = number;
		}
		holder.state.setImageBitmap(bitmap);
		holder.phone_call.setText(name);
		holder.city_call.setText(address);
		holder.date.setText(week + time);
		
		return convertView;
	}

}
