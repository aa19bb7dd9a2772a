package com.ixdetro.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.base.bean.SubjectBean;
import com.ixdetro.student.R;

import java.util.List;

/**
 * Lists subjects as cards; clicks are forwarded through the optional listener.
 */
public class MySubjectAdapter extends RecyclerView.Adapter {

	private List<SubjectBean> list;

	MySubjectAdapter$OnRecyclerViewListener onRecyclerViewListener;

	Context context;

	public void setOnRecyclerViewListener(MySubjectAdapter$OnRecyclerViewListener onRecyclerViewListener) {
		this.onRecyclerViewListener = onRecyclerViewListener;
	}

	public MySubjectAdapter(List<SubjectBean> list) {
		this.list = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Kept so the holder can scale its icon; it is only set once a view has been created.
		context = parent.getContext();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_subject_line, parent, false);
		return new MySubjectAdapter$ClassViewHolder(this, view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MySubjectAdapter$ClassViewHolder viewHolder = (MySubjectAdapter$ClassViewHolder) holder;
		SubjectBean bean = list.get(position);
		// Every row shows the same background image, and the teacher name is always cleared.
		viewHolder.tv_class_icon.setBackgroundResource(R.mipmap.img_order);
		// getClassDetail must not return null for any item.
		viewHolder.tv_class_name.setText(bean.getClassDetail().getClassname());
		viewHolder.tv_teach_name.setText("");
		viewHolder.tv_class_num.setText("作业数量:"+bean.getTask_num());
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
}
