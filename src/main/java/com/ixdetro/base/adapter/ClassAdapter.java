/*
 * Feeds a RecyclerView with one row per ClassBean, showing each class's name and its id behind a
 * fixed label; the holder constructor locates the row's views through ButterKnife.
 */
package com.ixdetro.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.base.R;
import com.ixdetro.base.bean.ClassBean;

import java.util.List;

import butterknife.Bind;
import butterknife.ButterKnife;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.MyClassViewHolder> {
    /**
     * Stored by reference, so edits to the caller's list reach the screen only after a notify
     * call.
     */
    List<ClassBean> classBeanList;

    private Context context;

    public ClassAdapter(Context context, List<ClassBean> classBeanList) {
        this.context = context;
        this.classBeanList = classBeanList;
    }

    @Override
    public MyClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent without attaching gives the row the parent's layout parameters
        // and leaves attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.my_class_list, parent, false);
        MyClassViewHolder vh = new MyClassViewHolder(context, view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyClassViewHolder holder, int position) {

        holder.className.setText(classBeanList.get(position).getClass_name());
        // A class id of 101 displays as 班级号：101.
        holder.classNum.setText("班级号："+classBeanList.get(position).getClass_id());

    }

    @Override
    public int getItemCount() {
        return classBeanList.size();
    }

    static class MyClassViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.human_icon)
        ImageView indicator;
        @Bind(R.id.class_name)
        TextView className;
        @Bind(R.id.class_num)
        TextView classNum;

        public MyClassViewHolder(Context context, View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
