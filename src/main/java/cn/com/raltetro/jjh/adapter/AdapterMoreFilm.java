/*
 * Shows products as film rows with title, score, film type, play time and a thumbnail loaded
 * through LoadingImageUtil. Each inflated view gets a ViewHolder once and reuses it when the list
 * recycles the view.
 */
package cn.com.raltetro.jjh.adapter;

import android.content.Context;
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

/**
 * 电影列表的adapter
 * 
 */
public class AdapterMoreFilm extends BaseAdapter {
	private List<Product> mlist;
	private LayoutInflater mlayout;
	private Context context;
	/**
	 * Keeps a reference to the caller's list rather than a copy, so changes made to that list show
	 * up the next time the view asks for the count and rows.
	 */
	public AdapterMoreFilm(List<Product> mlist,Context context) {
		mlayout = LayoutInflater.from(context);
		this.context=context;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return the position, so a caller that needs the Product must read
		// it from the list it passed in.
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
			convertView = mlayout.inflate(
					R.layout.home_movie_all_listview, null);
			holder.tvtitle = (TextView) convertView
					.findViewById(R.id.title_movieallist);
			holder.tvScore = (TextView) convertView
					.findViewById(R.id.size_movieallist);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content_moreFilmList);
			holder.tvtype = (TextView) convertView.findViewById(R.id.tv_filmType);
			holder.tvpalytime = (TextView) convertView.findViewById(R.id.tv_playTime_MoreFilmList);
			holder.mlimageView = (ImageView) convertView
					.findViewById(R.id.img_movieall);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Product allinfo = mlist.get(position);
		holder.tvtitle.setText(allinfo.getName());
		holder.tvScore.setText(allinfo.getScoreForShow());
		
		// The image load is started on every bind, including binds of recycled views, so each
		// row's image view is requested again with the current product's thumbnail.
		// LoadingImageUtil decides what the null and false arguments mean.
		LoadingImageUtil.LoadingImage(allinfo.getThumb(), holder.mlimageView, null, context, false);
		holder.tvtype.setText(allinfo.getFilmType());
		holder.tvpalytime.setText(allinfo.getPlayTimeForShow());
		
		return convertView;
	}
	
	private final class ViewHolder {
		ImageView mlimageView;
		TextView tvtitle,tvScore,tvContent,tvtype,tvpalytime;

	}
}
