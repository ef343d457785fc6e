/*
 * Shows Seller entries as list rows with name, address, rating, lowest price and distance. The
 * constructor registers a broadcast receiver on the given context for the action_re_distance
 * action. When that broadcast arrives, the receiver passes this adapter and its list to
 * Seller.updateSellerListDistance. Each bind also takes a fresh distance text from the seller
 * through refreshDistance.
 */
package cn.com.raltetro.jjh.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.Seller;

import com.quavazo.util.LogForHjw;

import java.util.List;

/**
 * 电影列表的adapter
 * 
 */
public class AdapterFilmCityList extends BaseAdapter {
	private final static String TAG = "AdapterFilmCityList";
	/** list */
	private List<Seller> mlist;
	/** 容器的inflater */
	private LayoutInflater mlayout;
	/** 接收列表距离更新通知的广播 */
	public BroadcastReceiver distanceReceiver;
	private Context context;

	public AdapterFilmCityList(Context context, List<Seller> mlist) {
		mlayout = LayoutInflater.from(context);
		// 注册接收“更新距离”信息的广播
		distanceReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Compares against the same action string the IntentFilter registers, so the two
				// strings must be kept in step.
				if (intent.getAction().equals("action_re_distance")) {
					LogForHjw.e(TAG, "更新 列表距离");
					Seller.updateSellerListDistance(AdapterFilmCityList.this, AdapterFilmCityList.this.mlist);

				}
			}
		};
		// The receiver stays registered on the passed context until unregisterReceiver is called
		// with distanceReceiver, which is public so that holders of the adapter can reach it.
		context.registerReceiver(distanceReceiver, new IntentFilter("action_re_distance"));
		this.context = context;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	/**
	 * getItem and getItemId both return the position itself, not the Seller at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mlayout.inflate(R.layout.item_film_city_list, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.Tvname_Cheng);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.Movie_money);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.movie_address);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance_filmCityList);
			holder.ratingScore = (RatingBar) convertView.findViewById(R.id.rating_score_movie);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Seller item = mlist.get(position);
		holder.tvName.setText(item.getSellerName());
		holder.tvAddress.setText(item.getSellerAddressForShow());
		holder.ratingScore.setRating(item.getScoreForFloat());
		holder.tvPrice.setText(item.getSellerLowPriceForShow());
		// refreshDistance is called on every bind, so the distance text is read again each time a
		// row is drawn or redrawn.
		holder.tvDistance.setText(item.refreshDistance());
		return convertView;
	}

	public class ViewHolder {
		RatingBar ratingScore;
		TextView tvName, tvAddress, tvPrice, tvDistance;

	}
}
