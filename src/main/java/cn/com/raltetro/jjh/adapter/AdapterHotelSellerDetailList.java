/*
 * Lists hotel room products, showing each product's name, time, current price, struck-through
 * original price, room availability and hotel type. An optional showNum caps how many of the
 * leading products are shown. getView reads the same list by position, so the cap only limits
 * which positions the list asks for.
 */
package cn.com.raltetro.jjh.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.Product;

import com.quavazo.util.TvUtils;

import java.util.List;

public class AdapterHotelSellerDetailList extends BaseAdapter {

	private List<Product> srcList = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	/** 如果这个不为null且小于列表长度,则 显示的量 就只是  其值 */
	private Integer showNum = null;
	
	/**
	 * Leaves showNum null, so every product in the list is shown.
	 */
	public AdapterHotelSellerDetailList(List<Product> srcList, Context context) {
		this.srcList = srcList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public AdapterHotelSellerDetailList(List<Product> srcList, Context context, Integer showNum) {
		this.srcList = srcList;
		this.context = context;
		this.showNum = showNum;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// With showNum 3 and 5 products, the count is 3, so only products 0 to 2 are bound. With 2
		// products, or with a null showNum, the count is the list size, so a cap above the size
		// never goes past the list.
		return (showNum!=null&&(srcList.size()>showNum)) ? showNum : srcList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, which returns 0, this returns the actual Product.
		return srcList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_hotelseller_detaillist, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_name_hotelSellerDetailList);
			holder.tvNowPrice = (TextView) convertView.findViewById(R.id.tv_now_price_hotelSellerDetailList);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_hotelSellerDetailList);
			holder.tvHasRoom = (TextView) convertView.findViewById(R.id.tv_hasRoom_hotelSellerDetailList);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_hotelSellerDetailList);
			holder.tvHotelType = (TextView) convertView.findViewById(R.id.tv_hotelType_hotelSellerDetailList);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Product product = srcList.get(position);
		holder.tvTitle.setText(product.getName());
		holder.tvTime.setText(product.getTimeForShow());
		// Both prices are shown as the raw getter values with a ￥ prefix and no further
		// formatting.
		holder.tvNowPrice.setText("￥" + product.getNowPrice());
		holder.tvPrice.setText("￥" +product.getPrice());
		//设置中划线
		holder.tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.tvHasRoom.setText(product.getHasRoomForShow());
		
		// Passes TvUtils.setText the hotel type together with a fallback text reading "type:
		// unknown". When the fallback is used is decided inside TvUtils.
		TvUtils.setText(holder.tvHotelType, product.getHotelType(), "类型:未知");
		
		return convertView;
	}

	private final class ViewHolder {
		TextView tvTitle;
		TextView tvNowPrice;
		TextView tvPrice;
		TextView tvHasRoom;
		TextView tvTime;
		TextView tvHotelType;
	}
	

}
