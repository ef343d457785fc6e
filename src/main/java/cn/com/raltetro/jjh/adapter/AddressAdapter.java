/*
 * Lists saved delivery addresses, each held as a map keyed by AddressEnum names, and shows name,
 * phone, address and zip as HTML-coloured label/value pairs. Each row shows either a default
 * marker or a set-default control, depending on is_default. The set-default control and the delete
 * icon send requests through JsonUtil.doAction, and the adapter's handler receives the replies.
 * The edit button opens AddOrUpdateAddressActivity for that address. Click listeners are created
 * on every bind, so a recycled row always acts on the address it currently shows.
 */
package cn.com.raltetro.jjh.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.AddOrUpdateAddressActivity;
import cn.com.raltetro.jjh.enu.AddressEnum;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

import java.util.HashMap;
import java.util.LinkedList;

public class AddressAdapter extends BaseAdapter {
	private LinkedList<HashMap<String, Object>> linkedList;
	private Context context;
	/**
	 * Handler passed to JsonUtil.doAction for the set-default and delete requests.
	 */
	private Handler mHandler;

	public AddressAdapter(Context context,
			LinkedList<HashMap<String, Object>> linkedList, Handler mHandler) {
		this.context = context;
		this.linkedList = linkedList;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return linkedList.size();

	}

	@Override
	public Object getItem(int position) {

		return linkedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Child views are looked up once per inflated row and cached in a Holder on the tag for
		// recycling.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.address_item, null);
			holder = new Holder();
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			holder.address_num = (TextView) convertView
					.findViewById(R.id.address_num);
			holder.defual_address = (TextView) convertView
					.findViewById(R.id.defual_address);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.post = (TextView) convertView.findViewById(R.id.post);
			holder.setdefualt = (TextView) convertView
					.findViewById(R.id.setdefualt);
			holder.alter = (Button) convertView.findViewById(R.id.alter);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Each row map must hold every key read here, since toString is called on the value
		// directly.
		String id = linkedList.get(position).get(AddressEnum.addrid.name())
				.toString();// 索引；
		String isDefualt = linkedList.get(position)
				.get(AddressEnum.is_default.name()).toString();// 是否为默认地址；
		// The heading is the 1-based row number, so position 0 becomes 收货地址1.
		String addressNum = "收货地址" + (position + 1);
		String name = linkedList.get(position).get(AddressEnum.name.name())
				.toString();
		// Each field becomes a black label followed by a gray value, which Html.fromHtml renders
		// below.
		name = "<font size='10' color='#000000'>姓名:</font>"
				+ "<font size='10' color='gray'>" + name + "</font>";
		String phone = linkedList.get(position).get(AddressEnum.phone.name())
				.toString();
		phone = "<font size='10' color='#000000'>电话:</font>"
				+ "<font size='10' color='gray'>" + phone + "</font>";
		String address = linkedList.get(position)
				.get(AddressEnum.address.name()).toString();
		address = "<font size='10' color='#000000'>地址:</font>"
				+ "<font size='10' color='gray'>" + address + "</font>";
		String post = linkedList.get(position).get(AddressEnum.zip.name())
				.toString();
		post = "<font size='10' color='#000000'>邮编:</font>"
				+ "<font size='10' color='gray'>" + post + "</font>";
		// Only "1" marks the default address; then the marker shows and set-default is hidden.
		// INVISIBLE, not GONE, keeps the row layout the same in both states.
		if (isDefualt.equals("1")) {
			holder.defual_address.setVisibility(View.VISIBLE);
			holder.setdefualt.setVisibility(View.INVISIBLE);

		} else {
			holder.defual_address.setVisibility(View.INVISIBLE);
			holder.setdefualt.setVisibility(View.VISIBLE);
		}
		holder.address_num.setText(addressNum);
		holder.name.setText(Html.fromHtml(name));
		holder.phone.setText(Html.fromHtml(phone));
		holder.address.setText(Html.fromHtml(address));
		holder.post.setText(Html.fromHtml(post));
		holder.setdefualt.setOnClickListener(new SetOnclick(id));
		holder.delete.setOnClickListener(new DeleteOnclick(id, position));
		// The edit button shares DeleteOnclick with the delete icon, and onClick tells them apart
		// by view id.
		holder.alter.setOnClickListener(new DeleteOnclick(id, position));
		return convertView;
	}

	class Holder {
		ImageView delete;
		TextView address_num;
		TextView defual_address;
		TextView name;
		TextView phone;
		TextView address;
		TextView post;
		TextView setdefualt;
		Button alter;

	}

	/**
	 * 设为默认地址
	 */
	public class SetOnclick implements View.OnClickListener {
		private String id;

		public SetOnclick(String id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			// Keys and values pair up by index, so addrid is sent with this row's id, next to the
			// mod and code entries.
			String[] keys = { "mod", "code", "addrid" };
			Object[] values = { "accountapi", "setdefault_addr", id };
			JsonUtil.doAction(context, keys, values, true, mHandler, 0);
		}
	}

	/**
	 * 删除数据和修改地址
	 */
	public class DeleteOnclick implements View.OnClickListener {
		private String id;
		private int position;

		public DeleteOnclick(String id, int position) {
			this.id = id;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Branching on the clicked view's id lets one class serve both buttons; any other id
			// does nothing.
			switch (v.getId()) {
			case R.id.delete:
				String[] keys = { "mod", "code", "addrid" };
				Object[] values = { "accountapi", "deladdr_done", id };
				JsonUtil.doAction(context, keys, values, true, mHandler, 0);
				break;

			case R.id.alter:
				Intent intent = new Intent(context,
						AddOrUpdateAddressActivity.class);
				// The edit screen gets the same 1-based heading the row shows, plus the address
				// id.
				intent.putExtra("num", "收货地址" + (position + 1));
				intent.putExtra("id", id);
				context.startActivity(intent);

				break;
			}
		}
	}

}
