/*
 * Binds NotificationCustom items to task-message rows. getView inflates layout_work_message_item
 * only when no recycled view is offered and caches its five TextViews in a ViewHolder tagged on
 * that view. On every bind it then fills class name, content and send time, and sets a background
 * taken from MyApplication's taskImgs by the item's chid.
 */
package com.ixdetro.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.notification.NotificationCustom;
import com.ixdetro.base.util.TimeUtils;

import java.util.List;

public class WorkMsgAdapter extends BaseAdapter {
    Context context;
    List<NotificationCustom> list;
    private LayoutInflater mInflater;

    public List<NotificationCustom> getList() {
        return list;
    }

    public void setList(List<NotificationCustom> list) {
        this.list = list;
    }

    public WorkMsgAdapter(Context context, List<NotificationCustom> list) {
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows; a null list makes this throw.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed, not the notification; read the item through getList().
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationCustom custom = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the XML root are not
            // resolved against the list.
            convertView = mInflater.inflate(R.layout.layout_work_message_item, null);
            holder.createTime = (TextView) convertView.findViewById(R.id.message_time);
            holder.taskName = (TextView) convertView.findViewById(R.id.tv_task_title);
            holder.taskTime = (TextView) convertView.findViewById(R.id.tv_deadline);
            holder.className = (TextView) convertView.findViewById(R.id.tv_class_name);
            holder.teacherName = (TextView) convertView.findViewById(R.id.tv_teacher_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed and swallowed, so the row is still returned with
        // whichever fields were set before the failure.
        try {

            // teacherName shows getClassname and the className view only receives a background
            // below; change the two together if the layout changes.
            holder.teacherName.setText(custom.getClassname());
            holder.createTime.setText(TimeUtils.formatMessageTime(custom.getSendtime()));
            holder.taskName.setText(custom.getContent());
            holder.taskTime.setText(TimeUtils.formatMessageTime(custom.getSendtime()));
            holder.className.setBackgroundResource(MyApplication.newInstance().taskImgs.get
                    (custom.getChid()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        public TextView createTime, className, taskName, taskTime, teacherName;
    }

}
