package com.ixdetro.student.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.base.util.AbViewUtil;

/**
 * Holds one card's views and turns taps on the card into listener calls by position.
 */
class MySubjectAdapter$ClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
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
  
  public MySubjectAdapter$ClassViewHolder(MySubjectAdapter adapter, View view) {
    super(view);
    this.adapter = adapter;
    this.tv_class_icon = (ImageView)view.findViewById(2131624490);
    ViewGroup.LayoutParams layoutParams = this.tv_class_icon.getLayoutParams();
    // Relies on the adapter's context, which onCreateViewHolder sets just before building this
    // holder, and makes the icon a 208-unit square.
    layoutParams.width = AbViewUtil.scale(adapter.context, 208.0F);
    layoutParams.height = AbViewUtil.scale(adapter.context, 208.0F);
    this.tv_class_icon.setLayoutParams(layoutParams);
    this.tv_class_name = (TextView)view.findViewById(2131624492);
    this.tv_teach_name = (TextView)view.findViewById(2131624493);
    this.tv_class_num = (TextView)view.findViewById(2131624494);
    this.rootView = (CardView)view.findViewById(2131624489);
    // The whole card is the click target, not the single views.
    this.rootView.setOnClickListener(this);
    this.rootView.setOnLongClickListener(this);
  }
  
  @Override
  public void onClick(View view) {
    // With no listener set, taps do nothing.
    if (this.adapter.onRecyclerViewListener != null)
      this.adapter.onRecyclerViewListener.onItemClick(getPosition()); 
  }
  
  @Override
  public boolean onLongClick(View view) {
    // Returns false with no listener, so the long press is not consumed.
    return (this.adapter.onRecyclerViewListener != null) ? this.adapter.onRecyclerViewListener.onItemLongClick(getPosition()) : false;
  }
}
