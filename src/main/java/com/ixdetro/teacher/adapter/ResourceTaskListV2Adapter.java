/*
 * Feeds an expandable list of download tasks grouped by resource category. The constructor keeps
 * the caller's SparseArray of task lists and builds groupArray, one title per known category id.
 * Group positions index groupArray, and keyAt turns a position into the id that selects the task
 * list. getGroupView and getChildView inflate or reuse rows, record each row's positions in its
 * holder and fill in titles, counts, task names and status labels, while removeChild edits the
 * shared list and refreshes the view.
 */
package com.ixdetro.teacher.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdetro.base.bean.ResourceBean;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.download.TaskModel;
import com.ixdetro.teacher.R;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import butterknife.Bind;
import butterknife.ButterKnife;

public class ResourceTaskListV2Adapter extends BaseExpandableListAdapter {

    Context context;

    Gson mGson;

    /**
     * Task lists keyed by category id; this is the caller's own SparseArray, not a copy, so
     * changes made on either side are seen by both.
     */
    SparseArray<List<TaskModel>> taskModelSparseArray;

    /**
     * Group titles keyed by the same ids; every key here must also be a key of
     * taskModelSparseArray, which holds because initGroup builds it from that array's keys.
     */
    SparseArray<String> groupArray;

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Position i becomes the category id keyAt(i), which selects that category's list; lists
        // whose ids have no title in groupArray are never reached.
        return taskModelSparseArray.get(groupArray.keyAt(i)).size();
    }

    @Override
    public Object getGroup(int i) {
        return groupArray.get(groupArray.keyAt(i));
    }

    public void removeChild(int groupPosition, int childPosition) {
        // The group stays even after its last child is removed, since groupArray is not touched;
        // its header then shows a count of 0.
        taskModelSparseArray.get(groupArray.keyAt(groupPosition)).remove(childPosition);
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int i, int i1) {
        return taskModelSparseArray.get(groupArray.keyAt(i)).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions and hasStableIds is false, so an id changes whenever rows shift.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.line_group_item, viewGroup, false);
            holder = new GroupHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }
        // Positions are recorded on each bind, so a recycled view carries those of the row it shows.
        holder.groupPosition = i;
        // A childPosition of -1 marks a holder that belongs to a group row.
        holder.childPosition = -1;

        holder.title.setText((String) getGroup(i));
        // The count label is the child count followed by 份; three tasks give "3份".
        holder.count.setText(String.format(Locale.getDefault(), "%d份", getChildrenCount(i)));

        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.resource_list_item, viewGroup, false);
            holder = new ChildHolder(context,view);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }
        holder.groupPosition = i;
        holder.childPosition = i1;
        TaskModel model = (TaskModel) getChild(i, i1);

        ResourceBean bean = mGson.fromJson(model.getBeanJson(), ResourceBean.class);

        holder.indicator.setBackgroundResource(R.mipmap.book_image_default);
        ViewGroup.LayoutParams lp = holder.indicator.getLayoutParams();
        // Integer math gives 90*4/3 = 120 and 120*4/3 = 160 before scaling, keeping a 3:4 width to
        // height ratio.
        lp.width = AbViewUtil.scale(context, 90 * 4 / 3);
        lp.height = AbViewUtil.scale(context, 120 * 4 / 3);

        holder.taskName.setText(model.getName());
        // Tagging the button with its holder lets a click handler read the row's group and child
        // positions.
        holder.taskAction.setTag(holder);
        holder.taskAction.setEnabled(true);
        // download status: 1 pending, 2 running, 4 paused, 8 finished, 16 failed
        int status = model.getDownloadStatus();
        if (16 == status) {
            holder.taskStatus.setText("已失败");
            holder.taskAction.setText("下载");
        } else if (8 == status) {
            holder.taskStatus.setText("已下载");
            holder.taskAction.setText("删除");
        } else if (4 == status) {
            holder.taskStatus.setText("已暂停");
            holder.taskAction.setText("下载");
        } else if (2 == status) {
            holder.taskStatus.setText("下载中");
            holder.taskAction.setText("暂停");
        } else if (1 == status) {
            holder.taskStatus.setText("准备下载");
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    public ResourceTaskListV2Adapter(Context context, SparseArray<List<TaskModel>> taskList) {
        this.context = context;
        taskModelSparseArray = taskList;
        mGson = new Gson();
        // groupArray has to exist before the list asks for any count, so it is built here in the
        // constructor.
        initGroup(taskModelSparseArray);
    }

    // group titles for the known resource category ids; other ids get no group
    private void initGroup(SparseArray<List<TaskModel>> list) {
        // SparseArray keeps its keys in ascending order, so groups appear sorted by category id
        // whatever order the input had.
        groupArray = new SparseArray<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            switch (list.keyAt(i)) {
                case ResourceBean.TYPE_KE_JIAN:
                    groupArray.append(ResourceBean.TYPE_KE_JIAN, "课件");
                    break;
                case ResourceBean.TYPE_SHI_JUAN:
                    groupArray.append(ResourceBean.TYPE_SHI_JUAN, "试卷");
                    break;
                case ResourceBean.TYPE_XUE_AN:
                    groupArray.append(ResourceBean.TYPE_XUE_AN, "教案");
                    break;
                case ResourceBean.TYPE_PACKAGE:
                    groupArray.append(ResourceBean.TYPE_PACKAGE, "资源包");
                    break;
            }
        }
    }

    public static class GroupHolder {

        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.count)
        TextView count;

        public int groupPosition;

        public int childPosition;

        public GroupHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    public static class ChildHolder  {

        @Bind(R.id.item_checkBox)
        CheckBox checkBox;
        @Bind(R.id.item_resource_image)
        ImageView indicator;
        @Bind(R.id.item_task_name)
        TextView taskName;
        @Bind(R.id.item_task_status)
        TextView taskStatus;
        @Bind(R.id.item_task_progress)
        ProgressBar taskProgress;
        @Bind(R.id.item_task_action)
        Button taskAction;

        public int groupPosition, childPosition;

        Context context;

        public ChildHolder(Context context, View v) {
            ButterKnife.bind(this, v);
            this.context = context;
        }
    }
}
