/*
 * Shows products as list rows with name, current price, a struck-through original price, sold
 * count, distance and thumbnail, optionally capped at a fixed number of rows. Each instance
 * registers a broadcast receiver for "action_re_distance" when it is built. The receiver hands the
 * adapter and its list to Product.updateProductListDistance, and getView shows each product's
 * refreshDistance text. The owner must call onDestroy to unregister the receiver.
 */
package cn.com.raltetro.jjh.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.quavazo.util.LogForHjw;
import com.quavazo.util.StringUtil;

import java.util.List;

public class AdapterProductList extends BaseAdapter {
	private static final String TAG = AdapterProductList.class.getName();
	private List<Product> srcList = null;
	private Context context = null;
	private LayoutInflater inflater = null;

	/**
	 * 监听位置改变，根据位置重新计算距离
	 */
	public BroadcastReceiver distanceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "action_re_distance" action triggers a distance update; any other action is
			// ignored.
			if (intent.getAction().equals("action_re_distance")) {
				LogForHjw.e(TAG, "更新 列表距离");
				Product.updateProductListDistance(AdapterProductList.this,
						srcList);
			}
		}
	};

	/**
	 * The most rows to show. Null means no cap.
	 */
	private Integer showNum = null;

	/**
	 * Both public constructors delegate here, so every instance registers distanceReceiver on the
	 * context it was built with.
	 */
	private AdapterProductList(Context context) {
		inflater = LayoutInflater.from(context);
		// 注册事件监听
		context.registerReceiver(distanceReceiver, new IntentFilter(
				"action_re_distance"));
	}

	public AdapterProductList(List<Product> srcList, Context context) {
		this(context);
		this.srcList = srcList;
		this.context = context;
	}

	/**
	 * 
	 * @param srcList
	 * @param context
	 * @param showNum数量多余指定的数量时只显示指定的数量首选
	 */
	public AdapterProductList(List<Product> srcList, Context context,
			Integer showNum) {
		this(context);
		this.srcList = srcList;
		this.context = context;
		this.showNum = showNum;
	}

	public int getCount() {

		// With showNum 3, a list of 10 products reports 3 rows and a list of 2 reports 2; with
		// showNum null, the count is always the list size.
		return showNum != null && srcList.size() > showNum.intValue() ? showNum
				: srcList.size();
	}

	public Object getItem(int position) {
		return srcList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			// The inflated row caches its child views in a ViewHolder on its tag, so recycled rows
			// are rebound without new lookups.
			convertView = inflater.inflate(R.layout.item_productlist, null);
			holder = new ViewHolder();

			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_name_foodList);// 商品名
			holder.tvNowPrice = (TextView) convertView
					.findViewById(R.id.tv_now_price_foodList);// 现价格
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price_foodList);// 原价格
			holder.tvSaledNums = (TextView) convertView
					.findViewById(R.id.tv_saled_num_foodList);// 售出多少份
			holder.ivThumb = (ImageView) convertView
					.findViewById(R.id.iv_thumb_foodList);// 缩略图
			holder.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_distance_foodList);// 距离
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The original price is shown only when it is not blank and is cleared otherwise, so a
		// recycled row never keeps an old price. The strike-through paint flag is applied again on
		// every bind.
		Product p = srcList.get(position);

		// 商品名
		holder.tvTitle.setText(p.getName());
		// 带有货币的现价格
		holder.tvNowPrice.setText("￥" + p.getNowPrice());
		// 带有货币的原价格
		if (!StringUtil.isBlank(p.getPrice()))
			holder.tvPrice.setText("￥" + p.getPrice());
		else
			holder.tvPrice.setText("");
		// 设置为加横的：
		holder.tvPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		// 售出多少份
		holder.tvSaledNums.setText(p.getSaledNumForShow());
		// 距离
		holder.tvDistance.setText(p.refreshDistance());
		// 显示图片
		LoadingImageUtil.LoadingImage(p.getThumb(), holder.ivThumb, null,
				context, false);

		return convertView;
	}

	private final class ViewHolder {

		TextView tvTitle;// 商品名
		TextView tvNowPrice;// 现价格（原价6 ，现价8）
		TextView tvPrice;// 原价格（原价6 ，现价8）
		TextView tvSaledNums;// 销售数量
		ImageView ivThumb;// 图片
		TextView tvDistance;
	}

	/**
	 * 必须主动注销事件监听
	 */
	public void onDestroy() {
		// The receiver is unregistered from the stored context, which is the same one registered
		// in the constructor. Android throws IllegalArgumentException if this runs a second time.
		context.unregisterReceiver(distanceReceiver);
	}
}
