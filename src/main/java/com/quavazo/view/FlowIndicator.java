/*
 * Draws a horizontal row of count rounded dots centred in the padded area, with the dot at index
 * seletion in the selected colour. Sizes fall back to density-scaled dp values when the attributes
 * are absent. setCount remeasures and redraws, while setSeletion only redraws.
 */
package com.quavazo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.raltetro.jjh.R;

/**
 * Page indicator: one dot per page, the selected page's dot in point_seleted_color and the others
 * in point_normal_color. The attributes come from the FlowIndicator styleable.
 */
public class FlowIndicator extends View {

	private int count;
	/**
	 * Not checked against count: an index outside 0..count-1 highlights no dot.
	 */
	private int seletion = 0;
	private float space;
	private float pointSize;
	private float pointRadius;
	private int seletedColor;
	private int normalColor;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Defaults are a 6dp gap and an 8dp dot, so at density 2 they are 12px and 16px.
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowIndicator);
		// One page until the real count is set, so the banner's page arithmetic never divides by 0.
		count = a.getInteger(R.styleable.FlowIndicator_count, 1);
		space = a.getDimension(R.styleable.FlowIndicator_space, 6 * density);
		pointSize = a.getDimension(R.styleable.FlowIndicator_point_size, 8 * density);
		// Half the size turns each rounded square into a circle.
		pointRadius = a.getDimension(R.styleable.FlowIndicator_point_radius, pointSize / 2);
		seletedColor = a.getColor(R.styleable.FlowIndicator_point_seleted_color, Color.WHITE);
		normalColor = a.getColor(R.styleable.FlowIndicator_point_normal_color, Color.GRAY);
		a.recycle();
	}

	public void setCount(int count) {
		this.count = count;
		// The width depends on count, so a layout pass is needed as well as a redraw.
		requestLayout();
		invalidate();
	}

	public int getCount() {
		return count;
	}

	/** Marks the page at the given index as the shown one. */
	public void setSeletion(int index) {
		this.seletion = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Count dots plus count-1 gaps: 3 dots of 16px with 12px gaps give 48+24=72px before
		// padding. Math.max stops a count of 0 from adding a negative gap.
		int width = (int) (count * pointSize + Math.max(0, count - 1) * space) + getPaddingLeft() + getPaddingRight();
		int height = (int) pointSize + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float total = count * pointSize + Math.max(0, count - 1) * space;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - pointSize) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == seletion ? seletedColor : normalColor);
			rect.set(left, top, left + pointSize, top + pointSize);
			canvas.drawRoundRect(rect, pointRadius, pointRadius, paint);
			left += pointSize + space;
		}
	}
}
