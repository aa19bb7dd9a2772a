package com.ixdetro.base.widget.swap;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * List row holding a content view with a menu view beside it to the right, off screen; swiping
 * the row left (driven by {@link SwipeListView}) reveals the menu.
 */
public class SwipeItemLayout extends FrameLayout {
	private final View contentView;
	private final View menuView;
	private final Scroller closeScroller;
	private final Scroller openScroller;
	private Scroller scroller;
	private int startScrollX;

	/**
	 * The interpolators shape the closing and opening slides; null gives the default one.
	 */
	public SwipeItemLayout(View contentView, View menuView, Interpolator closeInterpolator,
			Interpolator openInterpolator) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		closeScroller = new Scroller(getContext(), closeInterpolator);
		openScroller = new Scroller(getContext(), openInterpolator);
		scroller = closeScroller;
		addView(contentView);
		addView(menuView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The menu is as tall as the content and as wide as it wants to be.
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		contentView.layout(0, 0, width, contentView.getMeasuredHeight());
		menuView.layout(width, 0, width + menuView.getMeasuredWidth(), contentView.getMeasuredHeight());
	}

	boolean isOpen() {
		return getScrollX() > 0;
	}

	/**
	 * Marks where a swipe starts.
	 */
	void startSwipe() {
		scroller.forceFinished(true);
		startScrollX = getScrollX();
	}

	/**
	 * Follows the finger: dx is how far it has moved left since the swipe started.
	 */
	void swipe(int dx) {
		scrollTo(Math.max(0, Math.min(menuView.getWidth(), startScrollX + dx)), 0);
	}

	/**
	 * Ends a swipe: the menu opens fully when over half of it shows, else the row closes.
	 */
	boolean endSwipe() {
		if (getScrollX() > menuView.getWidth() / 2) {
			open();
			return true;
		}
		close();
		return false;
	}

	void open() {
		slide(openScroller, menuView.getWidth());
	}

	void close() {
		slide(closeScroller, 0);
	}

	private void slide(Scroller next, int x) {
		scroller.forceFinished(true);
		scroller = next;
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 300);
		postOnAnimation(animation);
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
