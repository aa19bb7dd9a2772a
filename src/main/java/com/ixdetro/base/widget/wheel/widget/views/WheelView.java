package com.ixdetro.base.widget.wheel.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ixdetro.base.widget.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing a few of its adapter's items with the current one in the middle between
 * two lines. Dragging or flinging turns it; it comes to rest with an item in the middle. Changing
 * listeners hear of every change of the current item, scrolling listeners of the start and end of
 * each movement.
 */
public class WheelView extends View {
	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	/** Pixels the items are moved down from their resting place. */
	private int scrollingOffset;
	private int itemHeight;

	private final SparseArray<View> shownViews = new SparseArray<View>();
	private final List<View> spareViews = new ArrayList<View>();
	/** Parent handed to the adapter so item layouts get their layout params; never shown. */
	private final LinearLayout itemsParent;
	private final Paint linePaint = new Paint();

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private int lastScrollY;
	private float lastTouchY;
	private boolean touching;
	private boolean scrolling;
	private boolean justifying;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsParent = new LinearLayout(context);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				postOnAnimation(animation);
				return true;
			}
		});
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	/**
	 * A new adapter starts at its first item; no listener is told of that.
	 */
	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		shownViews.clear();
		spareViews.clear();
		currentItem = 0;
		scrollingOffset = 0;
		scroller.forceFinished(true);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to index (kept within the adapter's range) and tells the changing listeners.
	 */
	public void setCurrentItem(int index) {
		if (itemsCount() == 0) {
			return;
		}
		scrollingOffset = 0;
		changeItem(Math.max(0, Math.min(index, itemsCount() - 1)));
		invalidate();
	}

	private void changeItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * Keeps a view for every item that may show (one more above and below while moving), reusing
	 * the views of items that went out of sight.
	 */
	private void updateViews(int width) {
		int half = visibleItems / 2 + 1;
		int first = Math.max(0, currentItem - half);
		int last = Math.min(itemsCount() - 1, currentItem + half);
		for (int i = shownViews.size() - 1; i >= 0; i--) {
			int index = shownViews.keyAt(i);
			if (index < first || index > last) {
				spareViews.add(shownViews.valueAt(i));
				shownViews.removeAt(i);
			}
		}
		for (int index = first; index <= last; index++) {
			View view = shownViews.get(index);
			if (view == null) {
				View spare = spareViews.isEmpty() ? null : spareViews.remove(spareViews.size() - 1);
				view = adapter.getItem(index, spare, itemsParent);
				shownViews.put(index, view);
			}
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (adapter != null) {
			updateViews(width);
		}
		if (itemHeight == 0) {
			itemHeight = Math.round(36 * getResources().getDisplayMetrics().density);
		}
		setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		float center = getHeight() / 2f;
		if (adapter != null) {
			updateViews(width);
			for (int i = 0; i < shownViews.size(); i++) {
				View view = shownViews.valueAt(i);
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, itemHeight);
				float top = center - itemHeight / 2f + (shownViews.keyAt(i) - currentItem) * itemHeight
						+ scrollingOffset;
				canvas.save();
				canvas.translate(0, top);
				view.draw(canvas);
				canvas.restore();
			}
		}
		canvas.drawLine(0, center - itemHeight / 2f, width, center - itemHeight / 2f, linePaint);
		canvas.drawLine(0, center + itemHeight / 2f, width, center + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			lastTouchY = event.getY();
			scroller.forceFinished(true);
			justifying = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (event.getY() - lastTouchY);
			if (dy != 0) {
				startScrolling();
				doScroll(dy);
				lastTouchY += dy;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			break;
		}
		// A fling goes on in the animation; any other release slides to the nearest item.
		if (!gestureDetector.onTouchEvent(event) && !touching) {
			justify();
		}
		return true;
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/**
	 * Moves the items by delta pixels; each whole item height moved changes the current item. The
	 * wheel stops at its first and last item.
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int count = itemsCount();
		int items = scrollingOffset / itemHeight;
		int target = Math.max(0, Math.min(currentItem - items, count - 1));
		scrollingOffset -= (currentItem - target) * itemHeight;
		changeItem(target);
		if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0)) {
			// At either end a fling stops at once.
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	/**
	 * Slides to the nearest item once the finger or a fling lets go.
	 */
	private void justify() {
		int target = 0;
		if (scrollingOffset > itemHeight / 2 && currentItem > 0) {
			target = itemHeight;
		} else if (scrollingOffset < -itemHeight / 2 && currentItem < itemsCount() - 1) {
			target = -itemHeight;
		}
		if (scrollingOffset == target) {
			finishScrolling();
			return;
		}
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, scrollingOffset - target, 300);
		postOnAnimation(animation);
	}

	private void finishScrolling() {
		justifying = false;
		if (scrollingOffset != 0) {
			doScroll(0);
			scrollingOffset = 0;
		}
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/**
	 * Runs a fling or a slide frame by frame; when it ends the wheel slides to the nearest item,
	 * then tells the scrolling listeners it has finished.
	 */
	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			if (!scrolling || touching) {
				return;
			}
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				doScroll(lastScrollY - y);
				lastScrollY = y;
				postOnAnimation(this);
			} else if (justifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};
}
