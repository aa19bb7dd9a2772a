package com.ixdetro.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.R;
import com.ixdetro.base.bean.MyMessageBean;
import com.ixdetro.base.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter for message cards, mapping message type codes to a label and an icon.
 */
public class MyMessageAdapter extends RecyclerView.Adapter {
	
	Map<String, String> types = new HashMap<>();
	Map<String, Integer> images = new HashMap<>();
	Context context;
	private List<MyMessageBean> list;
	MyMessageAdapter$OnRecyclerViewListener onRecyclerViewListener;
 
	public MyMessageAdapter(List<MyMessageBean> list) {
		this.list = list;
	}
	public void setOnRecyclerViewListener(MyMessageAdapter$OnRecyclerViewListener onRecyclerViewListener) {
		this.onRecyclerViewListener = onRecyclerViewListener;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		// The context is kept for the holder constructor, which reads it to scale the icon.
		context = parent.getContext();
		View view= LayoutInflater.from(parent.getContext()) .inflate(R.layout.recycler_message_item, parent,false);
		// The maps are refilled on each holder creation; repeated puts only overwrite the same
		// three entries.
		types.put("1", "系统消息");
		types.put("2", "班级消息");
		types.put("3", "作业消息");
		images.put("1", R.drawable.ic_message_system);
		images.put("2", R.drawable.ic_message_class);
		images.put("3", R.drawable.ic_message_work);
		return new MyMessageAdapter$ClassViewHolder(this,view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final MyMessageAdapter$ClassViewHolder classHolder = (MyMessageAdapter$ClassViewHolder) holder;
		MyMessageBean bean = list.get(position);
		String message_type = bean.getMessage_type();
		// A type outside "1" to "3" returns null from the map, and unboxing it to int throws.
		classHolder.tv_work_icon.setBackgroundResource(images.get(message_type));
		// Zero counts are shown as "0", unlike the list adapter, which hides them.
		classHolder.msgCount.setText(""+bean.getNew_number());
		classHolder.msgType.setText(types.get(message_type));
		classHolder.tv_message_content.setText(bean.getNewContent()); // 详情
		classHolder.tv_message_time.setText(TimeUtils.formatMessageDate(bean.getLastTime()));
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
}
