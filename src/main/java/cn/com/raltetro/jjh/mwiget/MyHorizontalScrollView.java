package cn.com.raltetro.jjh.mwiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that tells its listener when the user lets go after scrolling it, so the
 * screen can wait for the strip to stop and then snap to an item.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	private onScrollListener mScrollListener;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmScrollListener(onScrollListener mScrollListener) {
		this.mScrollListener = mScrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		// Reported on release only: scrolls made by code (smoothScrollBy, scrollTo) do not call back.
		int action = ev.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScrollListener != null) {
			mScrollListener.onScroll();
		}
		return handled;
	}

	public interface onScrollListener {
		void onScroll();
	}
}
