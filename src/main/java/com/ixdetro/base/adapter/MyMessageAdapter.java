/*
 * Shows message summaries in a RecyclerView. Each MyMessageBean becomes a card with a type icon
 * and label, unread count, content and formatted time, and taps on a card go to an optional
 * OnRecyclerViewListener. onCreateViewHolder records the parent's context and fills the
 * type-to-label and type-to-icon maps before building a ClassViewHolder, which needs that context
 * to size its icon. onBindViewHolder then reads both maps by the bean's message type. The
 * constructor's list is used directly for binding and for getItemCount.
 */
package com.ixdetro.base.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.R;
import com.ixdetro.base.bean.MyMessageBean;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMessageAdapter extends RecyclerView.Adapter {
	
	/**
	 * Keyed by message type "1", "2" or "3". They are refilled with the same entries on each
	 * onCreateViewHolder call, so the puts overwrite entries instead of growing the maps.
	 */
	Map<String, String> types = new HashMap<>();
	Map<String, Integer> images = new HashMap<>();
	Context context;
	private List<MyMessageBean> list;
	OnRecyclerViewListener onRecyclerViewListener;
 
	public MyMessageAdapter(List<MyMessageBean> list) {
		this.list = list;
	}
	public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
		this.onRecyclerViewListener = onRecyclerViewListener;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		// Must be set before the holder is constructed below, because its constructor reads
		// adapter.context.
		context = parent.getContext();
		View view= LayoutInflater.from(parent.getContext()) .inflate(R.layout.recycler_message_item, parent,false);
		types.put("1", "系统消息");
		types.put("2", "班级消息");
		types.put("3", "作业消息");
		images.put("1", R.drawable.ic_message_system);
		images.put("2", R.drawable.ic_message_class);
		images.put("3", R.drawable.ic_message_work);
		return new ClassViewHolder(this,view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final ClassViewHolder classHolder = (ClassViewHolder) holder;
		MyMessageBean bean = list.get(position);
		String message_type = bean.getMessage_type();
		// Type "2", for example, gives ic_message_class here and the matching label from types
		// below.
		classHolder.tv_work_icon.setBackgroundResource(images.get(message_type));
		classHolder.msgCount.setText(""+bean.getNew_number());
		classHolder.msgType.setText(types.get(message_type));
		classHolder.tv_message_content.setText(bean.getNewContent()); // 详情
		classHolder.tv_message_time.setText(TimeUtils.formatMessageDate(bean.getLastTime()));
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public interface OnRecyclerViewListener {
		public void onItemClick(int posotion);

		public boolean onItemLongClick(int posotion);

	}

	static class ClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public CardView rootView;
		public ImageView tv_work_icon;
		public TextView msgCount;
		public TextView msgType;
		public TextView tv_message_content;
		public TextView tv_message_time;
		final MyMessageAdapter adapter;
		public ClassViewHolder(MyMessageAdapter adapter, View view) {
			super(view);
			this.adapter = adapter;
			rootView = (CardView)view.findViewById(R.id.rootView);
			rootView.setOnClickListener(this);
			rootView.setOnLongClickListener(this);
			tv_work_icon = (ImageView) view.findViewById(R.id.tv_work_icon);
			ViewGroup.LayoutParams pl = tv_work_icon.getLayoutParams();
			// Width and height both come from passing 138 through AbViewUtil.scale with the
			// adapter's context, so the icon is square.
			pl.width = AbViewUtil.scale(adapter.context, 138);
			pl.height = AbViewUtil.scale(adapter.context, 138);
			tv_work_icon.setLayoutParams(pl);
			msgCount = (TextView) view.findViewById(R.id.tv_message_count);
			msgType = (TextView) view.findViewById(R.id.tv_message_type);
			tv_message_content = (TextView) view.findViewById(R.id.tv_message_content_1);
			tv_message_time = (TextView) view.findViewById(R.id.tv_message_time_1);
		
		}

		@Override
		public void onClick(View v) {
			if (adapter.onRecyclerViewListener != null) {
			// The click is reported with the holder's current position. With no listener set, the
			// click is ignored.
			adapter.onRecyclerViewListener.onItemClick(getPosition());
			}
		}

		@Override
		public boolean onLongClick(View v) {
			// Returns the listener's answer as the consumed flag. With no listener it returns
			// false, so the long press is not consumed.
			if (adapter.onRecyclerViewListener != null) {
			return adapter.onRecyclerViewListener.onItemLongClick(getPosition());
			}
			return false;
		}
	}
}
