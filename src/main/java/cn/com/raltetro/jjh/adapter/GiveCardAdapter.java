/*
 * Renders gift cards, one map per row keyed by price, sellername, usetime, number and password,
 * into a recycled row held through Holder. getView builds each line by adding a fixed Chinese
 * label or suffix to the value; for example, a price value of 50 becomes 50元.
 */
package cn.com.raltetro.jjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GiveCardAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> data;
	
	public GiveCardAdapter(Context context,ArrayList<HashMap<String, Object>> data) {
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
	 * Caches a row's child views in the row's tag so that later binds skip findViewById.
	 */
	class Holder{
		TextView cost;
		TextView sellername;
		TextView usetime;
		TextView number;
		TextView password;
		TextView go;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the list applies its own layout parameters to the
			// row.
			convertView = LayoutInflater.from(context).inflate(R.layout.give_card_list_item, null);
			
			holder = new Holder();
			holder.cost = (TextView) convertView.findViewById(R.id.cost);
			holder.sellername = (TextView) convertView.findViewById(R.id.sellername);
			holder.usetime = (TextView) convertView.findViewById(R.id.usetime);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.password = (TextView) convertView.findViewById(R.id.password);
			holder.go = (TextView) convertView.findViewById(R.id.go);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Each value is read with toString, so a map missing any of these five keys throws
		// NullPointerException instead of showing an empty line.
		holder.cost.setText(data.get(position).get("price").toString()+"元");
		holder.sellername.setText(data.get(position).get("sellername").toString()+"商家赠送");
		holder.usetime.setText("有效期至："+data.get(position).get("usetime").toString());
		holder.number.setText("序列号："+data.get(position).get("number").toString());
		holder.password.setText("密码："+data.get(position).get("password").toString());
		return convertView;
	}

}
