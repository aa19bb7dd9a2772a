/*
 * Lists subjects in a RecyclerView as cards showing the class name, task count and a not-done
 * badge, and passes card taps and long presses to an optional OnRecyclerViewListener.
 * onCreateViewHolder inflates recycler_classes_item and builds a ClassViewHolder, which looks up
 * its views and registers itself as the card's click handlers. onBindViewHolder fills those views
 * from the SubjectBean at the position. The constructor's list is read directly by both binding
 * and getItemCount.
 */
package com.ixdetro.base.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.R;
import com.ixdetro.base.bean.SubjectBean;

import java.util.List;

public class MySubjectAdapter extends RecyclerView.Adapter {
	
	OnRecyclerViewListener onRecyclerViewListener;
	private List<SubjectBean> list;
	Context context;

	public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
		this.onRecyclerViewListener = onRecyclerViewListener;
	}

	public MySubjectAdapter(List<SubjectBean> list) {
		this.list = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		context = parent.getContext();
		View view= LayoutInflater.from(parent.getContext()) .inflate(R.layout.recycler_classes_item, parent,false);
		return new ClassViewHolder(this, view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final ClassViewHolder classHolder = (ClassViewHolder) holder;

		SubjectBean bean = list.get(position);
		// getClassDetail must return an object here, since its class name is read without a check.
		classHolder.tv_class_name.setText(bean.getClassDetail().getClassname());
		// The teacher text is cleared on each bind, so a recycled card shows nothing there.
		classHolder.tv_teach_name.setText("");
		classHolder.tv_class_num.setText("作业数量:"+bean.getTask_num());
		// Not-done is a string. Null, empty or "0" hides the badge with INVISIBLE, which keeps its
		// space in the layout, while "4" shows "4".
		if(TextUtils.isEmpty(bean.getNot_done()) || "0".equals(bean.getNot_done())) {
			classHolder.item_message_number.setVisibility(View.INVISIBLE);
		}else {
			classHolder.item_message_number.setVisibility(View.VISIBLE);
			classHolder.item_message_number.setText(bean.getNot_done());
		}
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

		public ImageView tv_class_icon;
		public TextView tv_class_name;
		public TextView tv_teach_name;
		public TextView tv_class_num;
		public TextView item_message_number;
		public CardView rootView;
		final MySubjectAdapter adapter;
		public ClassViewHolder(MySubjectAdapter adapter, View view) {
			super(view);
			this.adapter = adapter;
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
			// The position comes from getPosition at click time, so it follows the holder's
			// current place in the list.
			adapter.onRecyclerViewListener.onItemClick(getPosition());
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (adapter.onRecyclerViewListener != null) {
			// Without a listener the long press returns false and is left unconsumed.
			return adapter.onRecyclerViewListener.onItemLongClick(getPosition());
			}
			return false;
		}


	}
}
