/*
 * Feeds the exercise-record expandable list. Each group is one label from the shared key list, and
 * its children are the records stored under that label in the fragment's tasks map. Group and
 * child views are inflated once and reused through GrpHolder and ChildHolder tags. Tapping a child
 * opens TaskAnswerActivity through the fragment, passing that record's pid and a question URL that
 * carries the user's access token.
 */
package com.ixdetro.student.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.ExerciseBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.base.widget.FillListView;
import com.ixdetro.student.R;
import com.ixdetro.student.activity.task.TaskAnswerActivity;

import java.util.ArrayList;

class ItemAdapter extends BaseExpandableListAdapter {
    Context context;
    ArrayList<String> imgItems;
    final ExerciseRecordFragment fragment;

    /**
     * imgItems is held by reference, so clearing or refilling the fragment's times list changes
     * the groups this adapter reports.
     */
    public ItemAdapter(ExerciseRecordFragment fragment,Context context, ArrayList imgItems) {
        super();
        this.fragment = fragment;
        this.context = context;
        this.imgItems = imgItems;
    }



    public ArrayList<String> getImgItems() {
        return imgItems;
    }


    /**
     * Replaces the key list without notifying the list view, so a redraw is needed before the
     * change shows.
     */
    public void setImgItems(ArrayList<String> list) {
        this.imgItems = list;
    }

    @Override
    public int getGroupCount() {
        // The group count is the number of labels, not the number of records.
        return imgItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires every label in imgItems to be a key of fragment.tasks; a missing key makes get
        // return null and this call throws.
        return fragment.tasks.get(imgItems.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns positions rather than data; code needing a record must go through
        // fragment.tasks, as getChildView does.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when the data is rebuilt, so they are not reported
        // as stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GrpHolder holder = null;
        if (convertView == null) {
            holder = new GrpHolder();
            // Inflated without a parent, so the root's XML layout parameters are not applied to
            // the row.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.personal_exercise_record_group_item, null);
            holder.secondNavTxt = (TextView) convertView
                    .findViewById(R.id.secondnav_txt);
            holder.secondNavBtn = (ImageView) convertView
                    .findViewById(R.id.secondnav_btn);
            // The button image is resized in code to a scaled 28-unit square, once per inflated
            // header rather than on every bind.
            LayoutParams param=convertView.findViewById(R.id.secondnav_btn).getLayoutParams();
            param.width= AbViewUtil.scale(fragment.getContext(),28);
            param.height= AbViewUtil.scale(fragment.getContext(),28);
            holder.secondNavBtn.setLayoutParams(param);
            holder.navContent = (FillListView) convertView
                    .findViewById(R.id.secondnav_content);
            convertView.setTag(holder);
        } else {
            holder = (GrpHolder) convertView.getTag();
        }
        // Recycled headers keep their holder, so only the label text is refreshed here.
        holder.secondNavTxt.setText(imgItems.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The record is looked up before recycling so the same bean feeds both the texts and the
        // click listener.
        final ExerciseBean bean=fragment.tasks.get(imgItems.get(groupPosition)).get(childPosition);
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.personal_exercise_record_child_item, null);
            holder.rankView = (TextView) convertView
                    .findViewById(R.id.personal_exercise_record_item_rank);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.personal_task_handle_item_title);
            holder.timeView= (TextView) convertView
                    .findViewById(R.id.personal_exercise_record_item_time);
            holder.totalView= (TextView) convertView
                    .findViewById(R.id.personal_exercise_record_item_total);
            holder.rightView= (TextView) convertView
                    .findViewById(R.id.personal_exercise_record_item_correct);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.titleView.setText(bean.getPaperInfo().getTitle());
        // The rank text is the fragment's remark for this score; for example, a score of 80 yields
        // the second remark.
        holder.rankView.setText(fragment.getStep(bean.getScore()));
        holder.totalView.setText("共"+bean.getQuestionCount().getTotal()+"题");
        holder.timeView.setText(TimeUtils.formatExerciseTime(bean.getDateline()+""));
        holder.rightView.setText("答对"+bean.getQuestionCount().getRight_num()+"题");
        // A new listener is set on each bind, replacing the one left from the row's previous
        // record.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("pid",bean.getPid()+"");
                // The URL joins NetConstant.questionTest, the current access token and the pid;
                // user info is read when the row is tapped, not when it is bound.
                bundle.putString("url", NetConstant.questionTest+"access-token="+MyApplication.newInstance().getUserInfo().getAccess_token()+"&pid="+bean.getPid());
                bundle.putInt("paperType",1);
                bundle.putInt("isRecord",1);
                fragment.openActivity(TaskAnswerActivity.class, bundle);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
