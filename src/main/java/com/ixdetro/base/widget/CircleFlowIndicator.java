/*
 * Draws one dot per ViewFlow view, filling the dot at index current and outlining the rest.
 * ViewFlow calls setViewFlow to link itself and onSwitched on each page change. count() reads the
 * view count live, so before linking nothing is drawn and the width is only the padding.
 */
package com.ixdetro.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewFlow, one for each of its views; the dot of the view shown is filled.
 */
public class CircleFlowIndicator extends View {
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewFlow viewFlow;
	private int current;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp; the outline stroke is a third of it.
		radius = 4 * getResources().getDisplayMetrics().density;
		activePaint.setColor(0xFFFFFFFF);
		inactivePaint.setStyle(Paint.Style.STROKE);
		inactivePaint.setStrokeWidth(radius / 3);
		inactivePaint.setColor(0xFFFFFFFF);
	}

	void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		current = viewFlow.getCurrent();
		// requestLayout is needed because the measured width depends on the view count.
		requestLayout();
		invalidate();
	}

	void onSwitched(int position) {
		current = position;
		invalidate();
	}

	private int count() {
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes 4 radii of width. For example, 5 views at density 2 (radius 8) need 160
		// px plus padding.
		int width = (int) (count() * radius * 4) + getPaddingLeft() + getPaddingRight();
		int height = (int) (radius * 2 + 1) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		// The dots are centred, each 4 radii apart.
		float start = (getWidth() - count * radius * 4) / 2 + radius * 2;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			// A current outside 0 to count-1 leaves every dot hollow.
			canvas.drawCircle(start + i * radius * 4, y, radius, i == current ? activePaint : inactivePaint);
		}
	}
}
