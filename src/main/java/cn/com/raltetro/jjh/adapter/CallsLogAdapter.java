/*
 * Shows call-log entries, each held as a map, as rows with a direction icon, number, location text
 * and a weekday-plus-month-day label. The type, number and date values come from the keys named by
 * Android's CallLog.Calls constants, and the location from "address". The date string is read as
 * epoch milliseconds, turned into a weekday by TimeUtil and into a date with the year removed.
 */
package cn.com.raltetro.jjh.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.CallLog;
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

public class CallsLogAdapter extends BaseAdapter{
   private ArrayList<HashMap<String, Object>> data;
	private Context context;
	public CallsLogAdapter(Context context,
			ArrayList<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Rows are inflated once and their child views cached in a Holder on the tag for
		// recycling.
		if(convertView ==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_info_call_item, null);
			holder = new Holder();
			holder.state = (ImageView) convertView.findViewById(R.id.state);
			holder.phone_call = (TextView)convertView.findViewById(R.id.phone_call);
			holder.city_call = (TextView) convertView.findViewById(R.id.city_call);
			holder.date = (TextView)convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}
		// Every row map must contain all four keys, since toString is called on each value
		// directly.
		String sta = data.get(position).get(CallLog.Calls.TYPE).toString();
		String num = data.get(position).get(CallLog.Calls.NUMBER).toString();
		String add = data.get(position).get("address").toString();
		String time = data.get(position).get(CallLog.Calls.DATE).toString();
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy年MM月dd日");
		// The weekday is worked out from the raw millisecond string before time is overwritten
		// with the formatted date.
		String week = TimeUtil.getWeekDay(time);
		// The date value must be a decimal millisecond count, or Long.parseLong throws
		// NumberFormatException.
		Date date = new Date(Long.parseLong(time));
		time = sfd.format(date);
		// Everything up to and including 年 is dropped, so "yyyy年MM月dd日" is shown as "MM月dd日".
		time = time.substring(time.indexOf("年")+1);
		// The pone_2 icon is the default; type "1", which is CallLog.Calls.INCOMING_TYPE, switches
		// to pone_3. Both icons are decoded from resources on every bind.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pone_2);
		if (sta.equals("1")) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pone_3);
		}
		holder.state.setImageBitmap(bitmap);
		holder.phone_call.setText(num);
		holder.city_call.setText(add);
		// The weekday and date are joined with no separator.
		holder.date.setText(week+""+ time);
		return convertView;
	}
	class Holder{
		ImageView state;
		TextView phone_call;
		TextView city_call;
		TextView date;
	}

}
