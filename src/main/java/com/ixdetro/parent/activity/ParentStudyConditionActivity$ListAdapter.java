package com.ixdetro.parent.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetro.R;
import com.ixdetro.base.bean.KnowledgeAnalyse;

import java.util.List;

/**
 * One row per knowledge point, showing the child's correct rate next to the overall correct rate.
 */
class ParentStudyConditionActivity$ListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    List<KnowledgeAnalyse> list;
    final private ParentStudyConditionActivity activity;

    public ParentStudyConditionActivity$ListAdapter(ParentStudyConditionActivity activity, Context context, List list) {
        super();
        this.activity = activity;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.list = list;
    }

    public int getCount() {
        // Throws if built with a null list; callers pass an empty list instead.
        return list.size();
    }

    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        KnowledgeAnalyse knowledgeanalyse = (KnowledgeAnalyse) list.get(i);
        ParentStudyConditionActivity$ListAdapter$Holder holder;
        if (view == null) {
            holder = new ParentStudyConditionActivity$ListAdapter$Holder(this);
            view = mInflater.inflate(R.layout.parent_study_condition_item_layout, null);
            holder.personalRatio = (TextView) view.findViewById(R.id.personal_right_amount);
            holder.knowledgeName = (TextView) view.findViewById(R.id.knowledge_name);
            holder.rightRatio = (TextView) view.findViewById(R.id.total_right_amount);
            holder.rightLayout = (TextView) view.findViewById(R.id.total_amount_tv);
            view.setTag(holder);
        } else {
            holder = (ParentStudyConditionActivity$ListAdapter$Holder) view.getTag();
        }
        // Converts an error fraction into a correct percentage, for example 0.25 becomes 75.0; the
        // result is not rounded, so binary fractions can show long decimals.
        String s = String.valueOf(100D - knowledgeanalyse.getErr_rate() * 100D);
        String s1 = String.valueOf(100D - knowledgeanalyse.getTotal_err_rate() * 100D);
        holder.personalRatio.setText((new StringBuilder()).append(s).append("%").toString());
        holder.rightRatio.setText((new StringBuilder()).append(s1).append("%").toString());
        holder.knowledgeName.setText(knowledgeanalyse.getName().getName());
        // Eight is View.GONE, so the total amount text is always hidden.
        holder.rightLayout.setVisibility(8);
        return view;
    }
}
