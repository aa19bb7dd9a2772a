package com.ixdetro.base.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixdetro.R;

/**
 * Holder for one class card.
 */
class MySubjectAdapter$ClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public ImageView tv_class_icon;
	public TextView tv_class_name;
	public TextView tv_teach_name;
	public TextView tv_class_num;
	public TextView item_message_number;
	public CardView rootView;
	final MySubjectAdapter adapter;
	public MySubjectAdapter$ClassViewHolder(MySubjectAdapter m,View view) {
		super(view);
		adapter = m;
		tv_class_icon = (ImageView) view.findViewById(R.id.tv_class_icon);
		tv_class_name = (TextView) view.findViewById(R.id.tv_class_name);
		tv_teach_name = (TextView) view.findViewById(R.id.tv_teach_name);
		tv_class_num = (TextView) view.findViewById(R.id.tv_class_num);
		item_message_number = (TextView) view.findViewById(R.id.item_message_number);
		rootView = (CardView)view.findViewById(R.id.rootView);
		rootView.setOnClickListener(this);
		rootView.setOnLongClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (adapter.onRecyclerViewListener != null) {
		adapter.onRecyclerViewListener.onItemClick(getPosition());
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.onRecyclerViewListener != null) {
		return adapter.onRecyclerViewListener.onItemLongClick(getPosition());
		}
		return false;
	}


}
