/*
 * Binds a list of NotificationCustom items to rows for a list widget, each row pairing a message
 * view with a separately inflated removal menu inside a SwipeItemLayout. getView reuses or builds
 * a ViewHolder, picks button states from getType together with getEventStatus or getEventType,
 * then fills title, content, icon and formatted send time. Every button press is posted as a
 * BusEvent on the default EventBus, carrying an EventConstant key and the clicked notification.
 * The adapter and whatever handles those events share only the list reference and the event keys.
 */
package com.ixdetro.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.base.R;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.notification.NotificationCustom;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.swap.SwipeItemLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SystemMsgAdapter extends BaseAdapter {
    Context context;
    /**
     * Backing data for every row; setList only swaps the reference, so callers still need
     * notifyDataSetChanged for the widget to redraw.
     */
    List<NotificationCustom> list;
    private LayoutInflater mInflater;

    public List<NotificationCustom> getList() {
        return list;
    }

    public void setList(List<NotificationCustom> list) {
        this.list = list;
    }

    public SystemMsgAdapter(Context context, List<NotificationCustom> list) {
        this.context = context;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows; a null list makes this throw a NullPointerException.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the notification; use
        // getList().get(position) to reach the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listeners created below capture this row's own notification.
        final NotificationCustom custom = list.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_mesage_item,
                    parent, false);
            holder = new ViewHolder();
            holder.tv_Content = (TextView) contentView.findViewById(R.id.tv_msg_content);
            holder.tv_date = (TextView) contentView.findViewById(R.id.tv_msg_date);
            holder.tv_icon = (ImageView) contentView.findViewById(R.id.tv_msg_icon);
            holder.acceptTv = (TextView) contentView.findViewById(R.id.tv_msg_agree);
            holder.regirectBtn = (TextView) contentView.findViewById(R.id.tv_msg_regirect);
            holder.tv_msg_title = (TextView) contentView.findViewById(R.id.tv_msg_title);
            View menuView = LayoutInflater.from(context).inflate(R.layout.item_message_swap_menu,
                    parent, false);
            holder.message_remove = (Button) menuView.findViewById(R.id.message_remove);
            // The SwipeItemLayout wrapper, not contentView, becomes the row view that the list
            // hands back later as convertView.
            convertView = new SwipeItemLayout(contentView, menuView, null, null);
            // The holder is tagged on the wrapper, so the else branch must read it from the same
            // wrapper.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is set on every bind because a recycled row still holds the listener for
        // its previous notification.
        holder.message_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BusEvent(EventConstant.REMVOE_MESSAGE, custom));
            }
        });
        // Type 2 rows carry a join-class request, and the event status picks the buttons: 1 shows
        // both active buttons, 2 leaves accept as a passive label, 3 leaves reject as a passive
        // label, and any other status hides both.
        if (2 == custom.getType()) {
            if (1 == custom.getEventStatus()) {
                // Text, colours and backgrounds are all set again here because a recycled row may
                // still carry the passive look from status 2 or 3.
                holder.acceptTv.setText(R.string.accept);
                holder.acceptTv.setTextColor(context.getResources().getColor(android.R.color.white));
                holder.regirectBtn.setText("拒绝");
                holder.regirectBtn.setTextColor(context.getResources().getColor(android.R.color.white));
                holder.acceptTv.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.bt_bg_accept_selector));
                holder.regirectBtn.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.bt_bg_accept_selector));
                holder.acceptTv.setVisibility(View.VISIBLE);
                holder.regirectBtn.setVisibility(View.VISIBLE);
                holder.acceptTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new BusEvent(EventConstant.ACCETP_JOIN_CLASS, custom));
                    }
                });
                holder.regirectBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new BusEvent(EventConstant.REGIRECT_JOIN_CLASS, custom));
                    }
                });
            } else if (2 == custom.getEventStatus()) {
                // The accept button stays visible as a label only, with no listener.
                holder.acceptTv.setOnClickListener(null);
                holder.acceptTv.setVisibility(View.VISIBLE);
                holder.regirectBtn.setVisibility(View.GONE);
                holder.acceptTv.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.bt_bg_access_empty));
                holder.acceptTv.setTextColor(context.getResources().getColor(R.color.orange_text));
                holder.acceptTv.setText("已接受");
            } else if (3 == custom.getEventStatus()) {
                holder.acceptTv.setVisibility(View.GONE);
                holder.regirectBtn.setVisibility(View.VISIBLE);
                // Clearing the listener stops a recycled row from still posting
                // REGIRECT_JOIN_CLASS from an earlier binding.
                holder.regirectBtn.setOnClickListener(null);
                holder.regirectBtn.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.bt_bg_access_empty));
                holder.regirectBtn.setTextColor(context.getResources().getColor(R.color.orange_text));
                holder.regirectBtn.setText("已拒绝");
            } else {
                holder.acceptTv.setVisibility(View.GONE);
                holder.regirectBtn.setVisibility(View.GONE);
            }
        } else if (1 == custom.getType()) {
            // Type 1 rows with event type 3 offer only the accept action, which posts
            // ACCETP_JOIN_PARENT; the reject view is hidden.
            if (3 == custom.getEventType()) {
                holder.acceptTv.setText(R.string.accept_parent);
                holder.acceptTv.setVisibility(View.VISIBLE);
                holder.regirectBtn.setVisibility(View.GONE);
                holder.acceptTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new BusEvent(EventConstant.ACCETP_JOIN_PARENT, custom));
                    }
                });
            } else {
                holder.regirectBtn.setVisibility(View.GONE);
                holder.acceptTv.setVisibility(View.GONE);
            }

        } else {
            holder.acceptTv.setVisibility(View.GONE);
            holder.regirectBtn.setVisibility(View.GONE);
        }
        // Only types 1 and 2 set an icon; rows of any other type keep the background that the view
        // already has.
        if (2 == custom.getType()) {
            holder.tv_icon.setBackgroundResource(R.mipmap.msg_icon_part);
        } else if (1 == custom.getType()) {
            holder.tv_icon.setBackgroundResource(R.mipmap.msg_icon_system);
        }
        // isEmpty is true for both null and "", and either case falls back to the nickname passed
        // through ValidateUtil.convertToChinese.
        if (TextUtils.isEmpty(custom.getEventName())) {
            holder.tv_msg_title.setText(ValidateUtil.convertToChinese(custom.getNickname()));
        } else {
            holder.tv_msg_title.setText(custom.getEventName());
        }
        holder.tv_Content.setText(custom.getContent());
        // getSendtime is formatted by TimeUtils.formatMessageTime before it is shown.
        holder.tv_date.setText(TimeUtils.formatMessageTime(custom.getSendtime()));
        return convertView;
    }

    /**
     * Caches the looked-up child views so that a recycled row skips the findViewById calls.
     */
    class ViewHolder {
        public Button message_remove;
        public TextView tv_date, tv_Content, acceptTv, regirectBtn, tv_msg_title;
        public ImageView tv_icon;
    }

}
