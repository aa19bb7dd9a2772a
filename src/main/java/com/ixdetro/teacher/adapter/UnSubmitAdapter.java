/*
 * Lists students who have not submitted, one row per SubmitDetail: each row loads the student's
 * avatar, shows a name and has a notice button. Pressing the button posts a NOTIFY_STUDENT
 * BusEvent carrying the student's uid on the default EventBus, so whatever subscribes there does
 * the notifying.
 */
package com.ixdetro.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.SubmitDetail;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.teacher.R;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 未提交的学生
 */
public class UnSubmitAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater mInflater;

    List<SubmitDetail> classRankList;

    public UnSubmitAdapter(Context context, List<SubmitDetail> data) {
        this.classRankList = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return classRankList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the SubmitDetail, so callers of getItem get an Integer.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final SubmitDetail submitDetail = classRankList.get(i);

        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Views are looked up once and kept in the tag; later binds on a reused row take them
            // from there.
            convertView = mInflater.inflate(R.layout.classrank_unsubmit_item, null);
            viewHolder.tv_icon = (CircleImageView) convertView.findViewById(R.id.unsubmit_rankicon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.unsubmit_names);
            viewHolder.notifyBtn = (TextView) convertView.findViewById(R.id.unsubmit_notice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar address is a fixed query string with the student's uid appended, loaded by
        // the application's image loader into the round image view.
        String urlAvatar = "http://uc.edu-portal.example/avatar.php?size=small&uid=" + submitDetail
                .getUid();
        MyApplication.newInstance().getImageLoader().displayImage(urlAvatar, viewHolder.tv_icon);

        // Nickname is preferred; when it is null or empty the username is shown instead, both
        // passed through ValidateUtil.convertToChinese.
        if (!TextUtils.isEmpty(submitDetail.getNickname())) {
            viewHolder.nameView.setText(ValidateUtil.convertToChinese(submitDetail.getNickname()));

        } else {

            viewHolder.nameView.setText(ValidateUtil.convertToChinese(submitDetail.getUsername()));
        }


        // A new listener is set on every bind, so a reused row posts the uid of the student it now
        // shows, captured through the final submitDetail.
        viewHolder.notifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BusEvent(EventConstant.NOTIFY_STUDENT, submitDetail
                        .getUid()));
            }
        });


        return convertView;
    }

    class ViewHolder {
        //头像
        public CircleImageView tv_icon;
        // 姓名
        public TextView nameView;
        public TextView notifyBtn;
    }

}
