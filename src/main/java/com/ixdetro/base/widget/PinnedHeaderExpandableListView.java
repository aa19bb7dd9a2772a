package com.ixdetro.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * The ExpandableListView that the CollectExpandableAdapters are given. Their adapter, as a
 * {@link HeaderAdapter}, says for each position whether a pinned group header shows and fills it in.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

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

	public PinnedHeaderExpandableListView(Context context) {
		this(context, null);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
