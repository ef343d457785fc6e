/*
 * Lists Product entries as rows showing name, current price, the original price struck through,
 * sold count and a thumbnail loaded through LoadingImageUtil. With the three-argument constructor,
 * getCount caps the rows at showNum. The two-argument constructor leaves showNum null, so every
 * product is shown. Rows are recycled through a ViewHolder kept in the view tag.
 */
package cn.com.raltetro.jjh.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dy.util.LoadingImageUtil;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.Product;

import java.util.List;

public class SellerDetailListAdapter extends BaseAdapter {
	
	private List<Product> srcList = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * null means no cap.
	 */
	private Integer showNum = null;
	
	public SellerDetailListAdapter(List<Product> srcList, Context context) {
		this.srcList = srcList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	} 
	
	public SellerDetailListAdapter(List<Product> srcList, Context context,
			Integer showNum) {
		this.srcList = srcList;
		this.context = context; 
		this.showNum = showNum;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// Example: 8 products with showNum 5 gives 5; with showNum 10 it gives 8; with showNum
		// null it gives 8.
		return (showNum!=null && srcList.size()> showNum) ? showNum : srcList.size();
	}

	public Object getItem(int position) {
		return srcList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
				
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_productlist, null);

			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_name_foodList);
			holder.tvNowPrice = (TextView) convertView.findViewById(R.id.tv_now_price_foodList);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_foodList);
			holder.tvSaledNums = (TextView) convertView.findViewById(R.id.tv_saled_num_foodList);
			holder.ivThumb = (ImageView) convertView.findViewById(R.id.iv_thumb_foodList);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Product foodListBean = srcList.get(position);
	 
		holder.tvTitle.setText(foodListBean.getName());
		holder.tvNowPrice.setText("￥" + foodListBean.getNowPrice());
		holder.tvPrice.setText("￥" + foodListBean.getPrice());
		// The strike-through flag is set on every bind, so recycled rows keep the original price
		// crossed out.
		holder.tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.tvSaledNums.setText("已售 "+foodListBean.getSaledNum());

		// The product's thumbnail address and this row's ImageView are passed to LoadingImageUtil
		// on every bind, including binds of recycled rows.
		LoadingImageUtil.LoadingImage(foodListBean.getThumb(), holder.ivThumb, null,
				context, false);

		return convertView;
	}
	

	/**
	 * Caches a row's five child views in its tag so that rebinding skips findViewById.
	 */
	private final class ViewHolder {
		TextView tvTitle; 
		TextView tvNowPrice;
		TextView tvPrice;
		TextView tvSaledNums;
		ImageView ivThumb;
	}

}
