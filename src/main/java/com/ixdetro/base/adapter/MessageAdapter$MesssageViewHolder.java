package com.ixdetro.base.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdetro.R;
import com.daimajia.swipe.SwipeLayout;

/**
 * Holds the views of one message row; ButterKnife fills the bound fields from the row view.
 */
class MessageAdapter$MesssageViewHolder {
	/**
	 * Not bound here, so it stays null unless set elsewhere.
	 */
	SwipeLayout swipeLayout;
	@Bind(R.id.item_message_indicator)
	ImageView indicator;
	@Bind(R.id.item_message_content)
	TextView content;
	@Bind(R.id.item_message_time)
	TextView time;
	@Bind(R.id.item_message_number)
	TextView item_message_number;
	@Bind(R.id.item_message_type)
	TextView typeView;
	@Bind(R.id.item_message_remove)
	Button removeBtn;
	final MessageAdapter adapter;
	/**
	 * Binding happens in the constructor, so every bound view must exist in the row layout.
	 */
	public MessageAdapter$MesssageViewHolder(MessageAdapter m,View view) {
		adapter = m;
		ButterKnife.bind(this, view);
	}
}
