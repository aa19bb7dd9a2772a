package com.ixdetro.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upright bar filled from the bottom up to progress percent of its height.
 */
public class VerticalProgressBar extends View {
	private final Paint backPaint = new Paint();
	private final Paint barPaint = new Paint();
	private int progress;

	public VerticalProgressBar(Context context) {
		this(context, null);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		backPaint.setColor(0xFFEEEEEE);
		barPaint.setColor(0xFF2A9DF4);
	}

	/**
	 * Percent, kept within 0 to 100.
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		canvas.drawRect(0, 0, width, height, backPaint);
		canvas.drawRect(0, height - height * progress / 100f, width, height, barPaint);
	}
}
