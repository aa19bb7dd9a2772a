package com.ixdetro.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the group being scrolled through pinned at its top;
 * the next group's row pushes it up. The adapter, as a {@link HeaderAdapter}, says for each
 * position whether the header shows and fills it in.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface HeaderAdapter {
		/** Header states getHeaderState returns. */
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * @param childPosition -1 for the group row itself
		 */
		int getHeaderState(int groupPosition, int childPosition);

		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}

	private HeaderAdapter headerAdapter;
	private View headerView;
	private boolean headerVisible;

	public PinnedHeaderExpandableListView(Context context) {
		this(context, null);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	/**
	 * The view pinned at the top, usually made from the group row's layout.
	 */
	public void setHeaderView(View view) {
		headerView = view;
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		headerAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	private void configureHeaderView(int firstVisiblePosition) {
		if (headerView == null || headerAdapter == null || getChildCount() == 0) {
			headerVisible = false;
			return;
		}
		long packed = getExpandableListPosition(firstVisiblePosition);
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		int height = headerView.getMeasuredHeight();
		switch (headerAdapter.getHeaderState(group, child)) {
		case HeaderAdapter.PINNED_HEADER_VISIBLE:
			headerAdapter.configureHeader(headerView, group, child, 255);
			headerView.layout(0, 0, headerView.getMeasuredWidth(), height);
			headerVisible = true;
			break;
		case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
			// The group's last row is at the top: the header moves up with its bottom edge.
			int bottom = getChildAt(0).getBottom();
			int y = bottom < height ? bottom - height : 0;
			headerAdapter.configureHeader(headerView, group, child, 255 * (height + y) / Math.max(height, 1));
			headerView.layout(0, y, headerView.getMeasuredWidth(), height + y);
			headerVisible = true;
			break;
		default:
			headerVisible = false;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView(firstVisibleItem);
		invalidate();
	}
}
