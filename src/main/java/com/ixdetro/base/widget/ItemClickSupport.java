package com.ixdetro.base.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item clicks for a RecyclerView, which has no listener of its own: every row attached to the
 * list gets a click listener that reports the row's adapter position.
 */
public class ItemClickSupport {
	private final RecyclerView mRecyclerView;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * One listener serves all rows and looks up the position at click time, so a recycled row
	 * reports its current item.
	 */
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mOnItemClickListener != null) {
				int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
				// NO_POSITION while the row is not bound to an adapter item, for instance after
				// its data was removed. Such clicks are dropped.
				if (position != RecyclerView.NO_POSITION) {
					mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
				}
			}
		}
	};

	private ItemClickSupport(RecyclerView recyclerView) {
		mRecyclerView = recyclerView;
		recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				// Replaces any click listener the row set for itself.
				view.setOnClickListener(mOnClickListener);
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
			}
		});
	}

	public static ItemClickSupport addTo(RecyclerView view) {
		// Rows already attached get no click listener until they are attached again.
		return new ItemClickSupport(view);
	}

	public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
		return this;
	}

	public interface OnItemClickListener {
		void onItemClicked(RecyclerView recyclerView, int position, View v);
	}
}
