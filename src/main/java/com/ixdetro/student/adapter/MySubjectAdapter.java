/*
 * Shows a RecyclerView list of SubjectBean entries as cards, each with a fixed icon, the class
 * name, an empty teacher name and the task count. Each ClassViewHolder sends click and long-click
 * on its card to the adapter's listener. That listener may be set at any time and is read at the
 * moment of the click. The context captured in onCreateViewHolder is what the holder's constructor
 * uses to size the icon.
 */
package com.ixdetro.student.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.base.bean.SubjectBean;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.student.R;

import java.util.List;

public class MySubjectAdapter extends RecyclerView.Adapter {

	/**
	 * Kept by reference; getItemCount and binding read it directly.
	 */
	private List<SubjectBean> list;

	OnRecyclerViewListener onRecyclerViewListener;

	Context context;

	public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
		this.onRecyclerViewListener = onRecyclerViewListener;
	}

	public MySubjectAdapter(List<SubjectBean> list) {
		this.list = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Must be assigned before the holder is built, since its constructor scales the icon size
		// with this context.
		context = parent.getContext();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_subject_line, parent, false);
		return new ClassViewHolder(this, view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ClassViewHolder viewHolder = (ClassViewHolder) holder;
		SubjectBean bean = list.get(position);
		viewHolder.tv_class_icon.setBackgroundResource(R.mipmap.img_order);
		viewHolder.tv_class_name.setText(bean.getClassDetail().getClassname());
		// Cleared on every bind so a recycled row never keeps an earlier teacher name.
		viewHolder.tv_teach_name.setText("");
		// For example, a task_num of 3 shows as 作业数量:3.
		viewHolder.tv_class_num.setText("作业数量:"+bean.getTask_num());
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public interface OnRecyclerViewListener {
		void onItemClick(int position);

		boolean onItemLongClick(int position);
	}

	/**
	 * Looks up its views once and sets the icon to 208 scaled units per side; clicks report the
	 * holder's current position to the adapter's listener.
	 */
	static class ClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		/** 图标 */
		public ImageView tv_class_icon;

		/** 班级名 */
		public TextView tv_class_name;

		/** 数量 */
		public TextView tv_class_num;

		/** 老师名 */
		public TextView tv_teach_name;

		/** 根布局 */
		public CardView rootView;

		final MySubjectAdapter adapter;

		public ClassViewHolder(MySubjectAdapter adapter, View view) {
			super(view);
			this.adapter = adapter;
			this.tv_class_icon = (ImageView)view.findViewById(R.id.tv_class_icon);
			ViewGroup.LayoutParams layoutParams = this.tv_class_icon.getLayoutParams();
			layoutParams.width = AbViewUtil.scale(adapter.context, 208.0F);
			layoutParams.height = AbViewUtil.scale(adapter.context, 208.0F);
			this.tv_class_icon.setLayoutParams(layoutParams);
			this.tv_class_name = (TextView)view.findViewById(R.id.tv_class_name);
			this.tv_teach_name = (TextView)view.findViewById(R.id.tv_teach_name);
			this.tv_class_num = (TextView)view.findViewById(R.id.tv_class_num);
			this.rootView = (CardView)view.findViewById(R.id.rootView);
			this.rootView.setOnClickListener(this);
			this.rootView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// With no listener set, a click is ignored.
			if (this.adapter.onRecyclerViewListener != null)
				this.adapter.onRecyclerViewListener.onItemClick(getPosition());
		}

		@Override
		public boolean onLongClick(View view) {
			// Returning false when there is no listener leaves the long press unconsumed.
			return (this.adapter.onRecyclerViewListener != null) ? this.adapter.onRecyclerViewListener.onItemLongClick(getPosition()) : false;
		}
	}
}
