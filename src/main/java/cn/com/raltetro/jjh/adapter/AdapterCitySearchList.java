/*
 * Shows a list of Region objects, one name per row, from the adapter's own list, which is filled
 * from the list passed to the constructor or to resetSrcList.
 */
package cn.com.raltetro.jjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.Region;

import java.util.ArrayList;
import java.util.List;

public class AdapterCitySearchList extends BaseAdapter {

	/**
	 * Callers' elements are added into this list, so later changes to a caller's list do not reach
	 * the adapter until resetSrcList is called again.
	 */
	private List<Region>  srcList = new ArrayList<Region>();
	private Context context;
	private LayoutInflater inflate;
	
	public AdapterCitySearchList(Context context) {
		super();
		this.context = context;
		inflate = LayoutInflater.from(context);
	}
	
	public AdapterCitySearchList(Context context,List<Region> srcList) {
		super();
		this.context = context;
		if(srcList != null){
			this.srcList.addAll(srcList);
		}
		inflate = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the contents with the given list, or leaves the list empty on null. It then
	 * notifies the attached view so that view redraws with the new count.
	 */
	public void resetSrcList(List<Region> srcList){
		this.srcList.clear();
		if(srcList != null){
			this.srcList.addAll(srcList);
		}
		notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		return srcList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflate.inflate(R.layout.item_city_search_list, null);
			holder = new ViewHolder();
			holder.tvCityOrRegionName = (TextView) convertView.findViewById(R.id.tv_searchCity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// position stays in range because getCount returns the size of this same list.
		holder.tvCityOrRegionName.setText(srcList.get(position).getRegionName());
		
		return convertView;
	}
	
	private class ViewHolder {
		public TextView tvCityOrRegionName;
	}

}
