/*
 * Supplies a RecyclerView with one list_item_testpaper row per TeachMaterialBean in the list given
 * at construction.
 */
package com.ixdetro.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.base.bean.TeachMaterialBean;
import com.ixdetro.teacher.R;

import java.util.List;

/**
 * 试卷适配器
 */
public class TestPaperAdapter extends RecyclerView.Adapter<TestPaperAdapter.TestPaperViewHolder> {

    Context mContext;

    List<TeachMaterialBean> mMaterialBeans;
    
    public TestPaperAdapter(Context context, List<TeachMaterialBean> data) {
        mContext = context;
        // The list is kept by reference, so items the caller adds or removes show up after a
        // notify call.
        mMaterialBeans = data;
    }

    @Override
    public TestPaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_testpaper, parent,
                false);
        TestPaperViewHolder holder = new TestPaperViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TestPaperViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return mMaterialBeans.size();
    }

    public class TestPaperViewHolder extends RecyclerView.ViewHolder {
        public TestPaperViewHolder(View itemView) {
            super(itemView);
        }
    }
}
