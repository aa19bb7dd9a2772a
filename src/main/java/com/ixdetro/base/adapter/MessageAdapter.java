/*
 * Feeds a ListView-style widget with message rows. Each MyMessageBean in the list becomes one
 * inflated item_news_bulletin row, and its ButterKnife-bound holder receives the type icon,
 * content, type name, unread count and formatted time. The list set in the constructor or replaced
 * by addAll is the only data source. getCount and getView both read it, so it must not be null
 * when the widget asks for rows.
 */
package com.ixdetro.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdetro.R;
import com.daimajia.swipe.SwipeLayout;
import com.ixdetro.base.bean.MyMessageBean;
import com.ixdetro.base.util.TimeUtils;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	Context context;
	List<MyMessageBean> messageList;
	@Override
	public int getCount() {

		return messageList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself rather than the bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {

		// Every row reports the same id, 0.
		return 0;

	}

	public MessageAdapter(Context context, List<MyMessageBean> messageList) {
		this.context = context;
		this.messageList = messageList;
	}

	public void addAll(List<MyMessageBean> messageList) {

		// Replaces the list reference rather than its contents, then notifies the widget so it
		// queries getCount and getView again.
		this.messageList = messageList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.item_news_bulletin, parent,false);
		MesssageViewHolder holder;
		if (convertView.getTag() == null) {
			holder=new MesssageViewHolder(this,convertView);
			convertView.setTag(holder);
		}else {
			holder=(MesssageViewHolder) convertView.getTag();
		}
		final MyMessageBean bean = messageList.get(position);
		// Message types "1", "2" and "3" select the message_system, message_class and message_work
		// drawables. Any other value leaves the indicator's background as it was.
		if("1".equals(bean.getMessage_type())) {
			holder.indicator.setBackgroundResource(R.drawable.message_system);
		}else if("2".equals(bean.getMessage_type())) {
			holder.indicator.setBackgroundResource(R.drawable.message_class);
		}else if("3".equals(bean.getMessage_type())) {
			holder.indicator.setBackgroundResource(R.drawable.message_work);
		}
		if("".equals(bean.getNewContent()) || TextUtils.isEmpty(bean.getNewContent())) {
			holder.content.setVisibility(View.GONE);
		}else {
			holder.content.setText(bean.getNewContent());
		}
		holder.typeView.setText(bean.getTypeName());
		// A count of 3 shows the badge with "3". A count of zero or below hides the badge, though
		// its text is still set.
		if (bean.getNew_number() > 0) {
			holder.item_message_number.setVisibility(View.VISIBLE);
			holder.item_message_number.setText(bean.getNew_number() + "");
		} else {
			holder.item_message_number.setVisibility(View.GONE);
			holder.item_message_number.setText(bean.getNew_number() + "");
		}
		holder.time.setText(TimeUtils.formatNotificationDate(bean.getLastTime()));
		return convertView;
	}

	static class MesssageViewHolder {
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
		public MesssageViewHolder(MessageAdapter adapter, View view) {
			this.adapter = adapter;
			ButterKnife.bind(this, view);
		}
	}
}
