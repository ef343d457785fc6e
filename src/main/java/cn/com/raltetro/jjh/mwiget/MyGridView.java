package cn.com.raltetro.jjh.mwiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The dial pad grid: it measures itself tall enough for all of its rows, so every key is shown
 * and the grid never scrolls inside its parent.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size part of a spec has 30 bits, so MAX_VALUE >> 2 is the largest AT_MOST height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
