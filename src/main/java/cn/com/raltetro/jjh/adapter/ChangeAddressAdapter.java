/*
 * Shows shipping addresses as radio-button rows, each row a map keyed by AddressEnum names, and
 * reports the user's pick to a Handler. checkedIndex holds the one selected position, or -1 for
 * none. getView restores each row's checked state from it. The row listener unchecks the
 * previously checked button on screen, updates checkedIndex and sends message what 0 with the
 * address id in arg1. setCheckedIndex lets the caller preselect a row but does not refresh the
 * views itself.
 */
package cn.com.raltetro.jjh.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.enu.AddressEnum;

import java.util.HashMap;
import java.util.LinkedList;

public class ChangeAddressAdapter extends BaseAdapter {
	private LinkedList<HashMap<String, Object>> linkedList;
	private Context context;
	/**
	 * -1 means no row is selected; only one index is kept, so after binding at most one row shows
	 * as checked.
	 */
	private int checkedIndex = -1;
	/**
	 * Used to find the row of the previously checked button among the views currently on screen.
	 */
	private ListView listView;
	private Handler mHandler;

	public ChangeAddressAdapter(Context context, LinkedList<HashMap<String, Object>> linkedList, Handler mHandler,
			ListView listView, String addressId) {
		this.context = context;
		this.linkedList = linkedList;
		this.listView = listView;
		this.mHandler = mHandler;
	}

	public void setCheckedIndex(int checkedIndex) {
		this.checkedIndex = checkedIndex;
	}

	public int getCount() {
		return linkedList.size();
	}

	public Object getItem(int position) {
		return linkedList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class Holder {
		RadioButton checkBox;// 选择
		TextView address_num;// 收货地址序号
		TextView name; // 姓名
		TextView phone;// 电话
		TextView address;// 地址
		TextView post;// 邮编
		TextView defual_address;// 默认地址标志
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.change_address_item, null);
			holder = new Holder();
			holder.address_num = (TextView) convertView.findViewById(R.id.address_num);
			holder.defual_address = (TextView) convertView.findViewById(R.id.defual_address);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.post = (TextView) convertView.findViewById(R.id.post);
			holder.checkBox = (RadioButton) convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		String addrid = linkedList.get(position).get(AddressEnum.addrid.name()).toString();
		String is_default = linkedList.get(position).get(AddressEnum.is_default.name()).toString();
		// The label number is 1-based, so position 0 is shown as 收货地址1.
		String address_num_str = "收货地址" + (position + 1);

		String name = linkedList.get(position).get(AddressEnum.name.name()).toString();
		// Each field is wrapped in font tags, with a black label and a gray value, and is later
		// rendered through Html.fromHtml.
		name = "<font size='10' color='#000000'>姓名:</font><font size='10' color='gray'>" + name + "</font>";

		String phone = linkedList.get(position).get(AddressEnum.phone.name()).toString();
		phone = "<font size='10' color='#000000'>电话:</font><font size='10' color='gray'>" + phone + "</font>";

		String address = linkedList.get(position).get(AddressEnum.address.name()).toString();
		address = "<font size='10' color='#000000'>地址:</font><font size='10' color='gray'>" + address + "</font>";

		String post = linkedList.get(position).get(AddressEnum.zip.name()).toString();
		post = "<font size='10' color='#000000'>邮编:</font><font size='10' color='gray'>" + post + "</font>";

		// Only the value "1" shows the default marker; INVISIBLE rather than GONE keeps every row
		// the same size.
		if (is_default.equals("1")) {
			holder.defual_address.setVisibility(View.VISIBLE);
		} else {
			holder.defual_address.setVisibility(View.INVISIBLE);
		}

		holder.address_num.setText(address_num_str);
		holder.name.setText(Html.fromHtml(name));
		holder.phone.setText(Html.fromHtml(phone));
		holder.address.setText(Html.fromHtml(address));
		holder.post.setText(Html.fromHtml(post));

		// A focusable child would take item clicks away from the list row, so the button is made
		// non-focusable.
		holder.checkBox.setFocusable(false);
		// The button's view id is set to its position, so the listener can read the position back
		// with getId and find the old button with findViewById(checkedIndex).
		holder.checkBox.setId(position);
		// The old listener is removed before setChecked; otherwise restoring state on a recycled
		// row would fire the previous row's listener and send a false selection.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(position == checkedIndex);
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (checkedIndex != -1) {
						// 计算出偏移量
						int positionChecked = checkedIndex - listView.getFirstVisiblePosition();
						if (positionChecked >= 0) {
							// 获取当前可见区域用户选择的CheckBox对象
							View childView = listView.getChildAt(positionChecked);
							if (childView != null) {
								RadioButton mCheckBox = (RadioButton) childView.findViewById(checkedIndex);
								if (mCheckBox != null)
									mCheckBox.setChecked(false);
							}
						}
					}
					// The id read from the button gives the position this row is bound to now, not
					// the position it had when the view was created.
					checkedIndex = buttonView.getId();
					String addrid = linkedList.get(checkedIndex).get(AddressEnum.addrid.name()).toString();
					Message msg = new Message();
					msg.what = 0;
					// addrid must be numeric text, or parseInt throws NumberFormatException.
					msg.arg1 = Integer.parseInt(addrid);
					mHandler.sendMessage(msg);
				}
			}

		});
		return convertView;
	}

	public int getCheckedIndex() {
		return checkedIndex;
	}

}
