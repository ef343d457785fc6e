/*
 * Turns one review, given as a map of fields, into an inflated row showing the user name, date,
 * text and a star rating. Each getView call inflates and fills a new view from the same map.
 */
package cn.com.raltetro.jjh.mwiget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;

import java.util.HashMap;

/**
 * 产品底部评价view
 */
public class EvaluateView {

	private Context context;
	private HashMap<String, Object> map;

	public EvaluateView(Context context, HashMap<String, Object> map) {
		this.context = context;
		this.map = map;
	}

	public View getView() {
		// 初始化控件
		View view = LayoutInflater.from(context).inflate(R.layout.evaluateview, null);
		// 数据部分
		String nameString = map.get("commentname").toString();
		String dateStr = map.get("commenttime").toString();
		String contentStr = map.get("commentcontent").toString();
		// commentscore must parse as a float, or NumberFormatException is thrown. For example,
		// "4.5" sets the rating bar to 4.5.
		float score = Float.parseFloat(map.get("commentscore").toString());
		// 用户名
		TextView name = (TextView) view.findViewById(R.id.user);
		name.setText(nameString);
		// 评价日期
		TextView date = (TextView) view.findViewById(R.id.date);
		date.setText(dateStr);
		// 评价内容
		TextView content = (TextView) view.findViewById(R.id.content);
		content.setText(contentStr);
		// 评价分数
		RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating);
		ratingBar.setRating(score);
		return view;
	}
}
