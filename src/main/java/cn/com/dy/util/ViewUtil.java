/*
 * Measures a view with unconstrained width and height specs and returns the height it asks for,
 * which can be read before the view has been laid out.
 */
package cn.com.dy.util;

import android.view.View;
import android.widget.ImageView;

public class ViewUtil {

	/**
	 * 得到view控件的高度
	 */
	public static int getViewHeight(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		// 获取控件的高度
		int height = view.getMeasuredHeight();
		return height;

	}
	
	/**
	 * Overload for ImageView that repeats the same three steps.
	 */
	public static int getViewHeight(ImageView view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		// 获取控件的高度
		int height = view.getMeasuredHeight();
		return height;

	}

}
