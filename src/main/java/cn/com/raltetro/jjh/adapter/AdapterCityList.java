/*
 * Binds a database Cursor of city or region rows to list items, showing each row's name and, above
 * the first row of each group, the group key that StringUtil.getAlpha derives from the row's
 * pinyin column. The constructor scans the whole cursor once to build a map from each key to the
 * position of its first row. getView then moves that same cursor to each requested position and
 * checks the map to decide whether the key header is shown.
 */
package cn.com.raltetro.jjh.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;

import com.quavazo.util.StringUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class AdapterCityList extends BaseAdapter {

	/**
	 * Holds only the first position seen for each key, because later rows with the same key are
	 * not stored.
	 */
	private ConcurrentMap<String,Integer> indexMap = new ConcurrentHashMap<String,Integer>();
	
	private Context context;
	private LayoutInflater inflater;
	private Cursor mCursor;
	
	public AdapterCityList(Context context,Cursor mCursor) {
		if((context == null) || (mCursor == null)){
			throw new RuntimeException();
		}
		
		this.mCursor = mCursor;
		this.context = context;
		inflater = LayoutInflater.from(context);
		fetchIndexMap();
	}
	
	public ConcurrentMap<String,Integer> getIndexMap(){
		return indexMap;
	}
	
	/**
	 * 取得首字母索引的Map
	 */
	private void fetchIndexMap(){
		// Returns early when the map is already filled, so the scan runs at most once for this
		// map.
		if(indexMap.size() > 0){
			return;
		}
		String pinyinString = null;
		String key = null;

		// i counts the rows read, so it equals each row's cursor position when the cursor starts
		// before its first row. Example: keys A, A, B give {A=0, B=2}.
		for(int i= 0; mCursor.moveToNext();i++){
			pinyinString = mCursor.getString(mCursor.getColumnIndex("pinyin"));
			key = StringUtil.getAlpha(pinyinString);
			if(!indexMap.containsKey(key)){
				indexMap.put(key, i);
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_city_list, null);
			holder.tvAlphaIndex = (TextView) convertView.findViewById(R.id.tv_alphaIndex_cityListItem);
			holder.tvCityOrRegion = (TextView) convertView.findViewById(R.id.tv_cityOrRegionName_cityListItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String pinyin = null;
		String alphaStr = null;
		String cityOrRegion = null;
		
		// The constructor's scan leaves the cursor past its last row, so every bind must
		// reposition the cursor before reading from it.
		mCursor.moveToPosition(position);
		cityOrRegion = mCursor.getString(mCursor.getColumnIndex("name"));
		holder.tvCityOrRegion.setText(cityOrRegion);
		
		// Only the first row of each key group is a map value. With {A=0, B=2}, rows 0 and 2 show
		// the header and row 1 hides it. GONE also hides a header left on a recycled view.
		if(indexMap.containsValue(position)){
			pinyin = mCursor.getString(mCursor.getColumnIndex("pinyin"));
			alphaStr = StringUtil.getAlpha(pinyin);
			holder.tvAlphaIndex.setText(alphaStr);
			holder.tvAlphaIndex.setVisibility(View.VISIBLE);
		}else {
			holder.tvAlphaIndex.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView tvAlphaIndex;
		TextView tvCityOrRegion;
	}

	@Override
	public int getCount() {
		return mCursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	
}
