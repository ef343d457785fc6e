/*
 * Lists Comment objects with an optional cap: when isShowAll is false, getCount reports at most
 * showNum rows (3 by default), so only the first comments appear. getView binds content, update
 * time, user name and score to a recycled row held through ViewHolder. The setters only change the
 * mode or the cap and do not call notifyDataSetChanged, so the caller must refresh the list
 * afterwards.
 */
package cn.com.raltetro.jjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.Comment;

import java.util.List;

public class CommentListAdapte extends BaseAdapter {

	private List<Comment> srcList = null;
	private Context context = null;
	private boolean isShowAll = true;

	/**
	 * The cap applies only while isShowAll is false.
	 */
	private int showNum = 3;

	public CommentListAdapte(List<Comment> srcList, Context context,
			boolean isShowAll) {
		this.srcList = srcList;
		this.context = context;
		this.isShowAll = isShowAll;
	}

	public void setShowAll(boolean isShowAll) {
		this.isShowAll = isShowAll;
	}

	public void setShowNum(int showNum) {
		this.showNum = showNum;
	}

	@Override
	public int getCount() {
		// Example: 10 comments with showNum 3 and isShowAll false gives 3; 2 comments gives 2;
		// with isShowAll true, 10 comments gives 10.
		return (isShowAll || srcList.size() <= showNum) ? srcList.size()
				: showNum;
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

		ViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment_list, null);

			viewHolder.tvCommentContent = (TextView) convertView
					.findViewById(R.id.tv_commentContent);
			viewHolder.tvCommentTime = (TextView) convertView
					.findViewById(R.id.tv_commentTime);
			viewHolder.tvCommentUserName = (TextView) convertView
					.findViewById(R.id.tv_commentUserName);
			viewHolder.ratingCommentStar = (RatingBar) convertView
					.findViewById(R.id.rating_commentStar);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// position is always below getCount, so it stays inside the capped range.
		Comment comment = srcList.get(position);

		viewHolder.tvCommentContent.setText(comment.getContent());
		viewHolder.tvCommentTime.setText(comment.getTimestampUpdate());
		viewHolder.tvCommentUserName.setText(comment.getUserName());
		viewHolder.ratingCommentStar.setRating(Float.valueOf(comment.getScore()));

		return convertView;
	}

	/**
	 * Holds the four child views of a row so that rebinding skips findViewById.
	 */
	private class ViewHolder {

		TextView tvCommentContent;
		TextView tvCommentTime;
		TextView tvCommentUserName;

		RatingBar ratingCommentStar;
	}
}
