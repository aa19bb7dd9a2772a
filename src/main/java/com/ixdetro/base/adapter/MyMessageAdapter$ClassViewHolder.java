package com.ixdetro.base.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.R;
import com.ixdetro.base.util.AbViewUtil;

/**
 * Holder for one message card; clicks on the card are passed on as adapter positions.
 */
class MyMessageAdapter$ClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
	public CardView rootView;
    public ImageView tv_work_icon;
	public TextView msgCount;
	public TextView msgType;
	public TextView tv_message_content;
	public TextView tv_message_time;
	final MyMessageAdapter adapter;
	/**
	 * Runs after onCreateViewHolder has set the adapter's context, which the scaling calls need.
	 */
	public MyMessageAdapter$ClassViewHolder(MyMessageAdapter m,View view) {
		super(view);
		adapter = m;
		rootView = (CardView)view.findViewById(R.id.rootView);
		rootView.setOnClickListener(this);
		rootView.setOnLongClickListener(this);
		tv_work_icon = (ImageView) view.findViewById(R.id.tv_work_icon);
		ViewGroup.LayoutParams pl = tv_work_icon.getLayoutParams();
		// Width and height get the same scaled value from 138, keeping the icon square.
		pl.width = AbViewUtil.scale(m.context, 138);
		pl.height = AbViewUtil.scale(m.context, 138);
		tv_work_icon.setLayoutParams(pl);
		msgCount = (TextView) view.findViewById(R.id.tv_message_count);
		msgType = (TextView) view.findViewById(R.id.tv_message_type);
		tv_message_content = (TextView) view.findViewById(R.id.tv_message_content_1);
		tv_message_time = (TextView) view.findViewById(R.id.tv_message_time_1);
		
	}

	@Override
	public void onClick(View v) {
		if (adapter.onRecyclerViewListener != null) {
		// getPosition gives the position at the time of the click, which can differ from the one
		// used at bind time.
		adapter.onRecyclerViewListener.onItemClick(getPosition());
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.onRecyclerViewListener != null) {
		// The listener's return value decides whether the long click is consumed; with no listener
		// it is not.
		return adapter.onRecyclerViewListener.onItemLongClick(getPosition());
		}
		return false;
	}
}
