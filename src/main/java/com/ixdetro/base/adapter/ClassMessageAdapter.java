/*
 * Backs a ListView of class notifications, one row per NotificationCustom, showing its content and
 * a send time formatted by TimeUtils. Rows are recycled through a ViewHolder kept in each row
 * view's tag, so the child lookups happen once per inflated row.
 */
package com.ixdetro.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.base.R;
import com.ixdetro.base.bean.notification.NotificationCustom;
import com.ixdetro.base.util.TimeUtils;

import java.util.List;

/**
 * 班级信息Adapter
 */

public class ClassMessageAdapter extends BaseAdapter {
            /**
             * Must not be null: getCount and getView read it directly.
             */
            List<NotificationCustom> list;
           Context context;
            private LayoutInflater mInflater;

            public List<NotificationCustom> getList() {
                        return list;
            }

            public void setList(List<NotificationCustom> list) {
                        // Only swaps the reference; the ListView redraws after
                        // notifyDataSetChanged is called.
                        this.list = list;
            }

            public ClassMessageAdapter(Context context, List<NotificationCustom> list) {
                        this.list = list;
                        mInflater = (LayoutInflater) context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            @Override
            public int getCount() {
                        return list.size();
            }

            @Override
            public Object getItem(int position) {
                        // Returns the position index itself, not the notification at that
                        // position.
                        return position;
            }

            @Override
            public long getItemId(int position) {
                        // Ids are plain row indexes, so they shift when items are inserted or
                        // removed.
                        return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                        NotificationCustom bean = list.get(position);
                        ViewHolder holder = null;
                        // A null convertView means no row is free for reuse, so a new one is
                        // inflated and its children are looked up once and cached in the tag; a
                        // recycled row hands back that cached holder.
                        if (convertView == null) {
                                    holder = new ViewHolder();
                                    convertView = mInflater.inflate(R.layout.message_class_item, null);
                                    holder.tv_Content = (TextView) convertView.findViewById(R.id.tv_content);
                                    holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                                    holder.tv_icon = (ImageView) convertView.findViewById(R.id.tv_icon);
                                    holder.acceptTv = (TextView) convertView
                                                .findViewById(R.id.accept_tv);
                                    holder.tv_msg_title = (TextView) convertView
                                                .findViewById(R.id.tv_msg_title);
                                    convertView.setTag(holder);
                        } else {
                                    holder = (ViewHolder) convertView.getTag();
                        }
                        // Only content and date are set per position, so these two are refreshed
                        // on every reuse of a row.
                        holder.tv_Content.setText(bean.getContent());
                        holder.tv_date.setText(TimeUtils.formatMessageTime(bean.getSendtime()));
                        return convertView;
            }

            /**
             * Per-row cache of child views, created once per inflated row and kept in its tag.
             */
            class ViewHolder {
                        public TextView tv_Content;//内容
                        public ImageView tv_icon;//主图标
                        public TextView tv_date;//日期
                        public TextView acceptTv;//接受-拒绝
                        public TextView tv_msg_title;//增加消息类型title
            }
}
