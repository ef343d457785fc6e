package com.quavazo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when scrolling reaches the bottom or the top border.
 */
public class ObservableScrollView extends ScrollView {

	private OnScrollToOverBorder onScrollToOverBorder;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollToOverBorder(OnScrollToOverBorder onScrollToOverBorder) {
		this.onScrollToOverBorder = onScrollToOverBorder;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollToOverBorder == null || t == oldt) {
			return;
		}
		View child = getChildAt(0);
		// Reported once per arrival: a move that lands on the border, not every move along it.
		if (child != null && t > oldt && t + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getMeasuredHeight()) {
			onScrollToOverBorder.onScrollToOverBottom();
		} else if (t == 0) {
			onScrollToOverBorder.onScrollToOverTop();
		}
	}

	public interface OnScrollToOverBorder {
		/** 滚动到底部 */
		void onScrollToOverBottom();

		/** 滚动到顶部 */
		void onScrollToOverTop();
	}
}
