package com.ixdetro.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Horizontal pager over an adapter's views: one view fills the width, a swipe moves to the next
 * or previous one, and a CircleFlowIndicator, if set, marks the one shown.
 */
public class ViewFlow extends ViewGroup {
	private Adapter adapter;
	private int current;
	private CircleFlowIndicator indicator;
	private ViewPager viewPager;
	private final Scroller scroller;
	private final int touchSlop;
	private float downX;
	private float lastX;
	private boolean dragging;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Shows the adapter's views, starting at initialPosition (kept within the adapter's range).
	 */
	public void setAdapter(Adapter adapter, int initialPosition) {
		this.adapter = adapter;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		current = Math.max(0, Math.min(initialPosition, adapter.getCount() - 1));
		scrollTo(current * getWidth(), 0);
		if (indicator != null) {
			indicator.onSwitched(current);
		}
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setViewFlow(this);
	}

	/**
	 * The pager this view sits in; it is kept from taking over a horizontal swipe here.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	int getViewsCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	int getCurrent() {
		return current;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		if (changed && scroller.isFinished()) {
			scrollTo(current * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag();
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag();
			}
			if (dragging) {
				int max = Math.max(0, (getChildCount() - 1) * getWidth());
				int x = (int) (getScrollX() + lastX - ev.getX());
				scrollTo(Math.max(0, Math.min(max, x)), 0);
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// A swipe over a quarter of the width goes on to the next view, a shorter one
				// springs back.
				int page = current;
				float moved = downX - ev.getX();
				if (moved > getWidth() / 4) {
					page++;
				} else if (moved < -getWidth() / 4) {
					page--;
				}
				snapTo(page);
			}
			dragging = false;
			break;
		}
		return true;
	}

	private void startDrag() {
		dragging = true;
		scroller.forceFinished(true);
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	private void snapTo(int page) {
		current = Math.max(0, Math.min(page, getChildCount() - 1));
		int dx = current * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
		postOnAnimation(animation);
		if (indicator != null) {
			indicator.onSwitched(current);
		}
	}

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};
}
