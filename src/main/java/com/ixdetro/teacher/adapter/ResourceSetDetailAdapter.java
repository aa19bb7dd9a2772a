/*
 * Builds a two-level list of a resource package's contents from one flat list of detail entries.
 * Entries flagged as parents become group headers, and every other entry is filed under the group
 * whose id equals its parent id. The grouping runs once in the constructor into new lists, so
 * later changes to the source list are not reflected. Group rows show only a name. Child rows
 * reuse the resource-intro row layout and holder, show the shared package image, download count
 * and publish date, and open the package detail screen for that item when tapped.
 */
package com.ixdetro.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixdetro.base.bean.ResourceSetDetail;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.activity.resources.ResourcePakageDetailActivity;
import com.ixdetro.teacher.ui.fragment.ResourceIntroFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Desc  ${资源包明细界面列表适配器}
 */
public class ResourceSetDetailAdapter extends BaseExpandableListAdapter {
    /**
     * Parent entries in the order they appear in the input; a group's position is its index here.
     */
    List<ResourceSetDetail.DetailsBean> mGroups;
    /**
     * Child lists indexed like mGroups: the list at index i holds the children of mGroups.get(i).
     */
    List<List<ResourceSetDetail.DetailsBean>> mChilds;
    Context mContext;
    /**
     * One image URL drawn on every child row, not a per-entry image.
     */
    String mImageUrl;


    public ResourceSetDetailAdapter(Context context, List<ResourceSetDetail.DetailsBean> details,String imageUrl) {
        this.mContext = context;
        this.mImageUrl = imageUrl;
        mGroups = new ArrayList<>();
        mChilds = new ArrayList<>();

        groupBy(details);

    }

    /**
     * The first pass collects parents and allocates child lists. Parents are then removed from the
     * caller's list, and a second pass matches each remaining non-parent entry against every group
     * id. Example: the group with id 7 receives each child whose getPId() is 7, and a child whose
     * parent id matches no group appears in no list.
     */
    private void groupBy(List<ResourceSetDetail.DetailsBean> details) {
        for (ResourceSetDetail.DetailsBean info : details) {//split the groups

            if (info.isIsParent()) {
                mGroups.add(info);

            }
            for (int i = 0; i < mGroups.size(); i++) {

                List<ResourceSetDetail.DetailsBean> temps = new ArrayList<>();
                mChilds.add(temps);
            }
        }
        // Strips the parent entries out of the list given to the constructor, so the caller's list
        // is changed; the matching loop below then scans only the remaining entries.
        details.removeAll(mGroups);

        for (int i = 0; i < mGroups.size(); i++) {

            // The group id is converted with Integer.valueOf and compared with each child's
            // numeric parent id.
            int id = Integer.valueOf(mGroups.get(i).getId());

            for (ResourceSetDetail.DetailsBean info : details) {
                if (!info.isIsParent())//split the childs , exculd the group
                {
                    if (id == info.getPId()) {
                        mChilds.get(i).add(info);
                    }
                }


            }

        }
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChilds.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChilds.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView textView = null;
        if (convertView == null) {
            // The group layout's root is cast straight to TextView, so that layout must consist of
            // a single TextView.
            textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_res_set_detail_group, parent, false);
        } else {
            textView = (TextView) convertView;
        }

        textView.setText(mGroups.get(groupPosition).getName());
        return textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        ResourceIntroFragment.ViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_resource_intro, parent, false);

            // The intro screen's holder is reused because this row inflates the same item layout
            // it expects.
            viewHolder = new ResourceIntroFragment.ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ResourceIntroFragment.ViewHolder) convertView.getTag();
        }

       final  ResourceSetDetail.DetailsBean bean = mChilds.get(groupPosition).get(childPosition);
        // Every child shows the same package image given to the constructor.
        ImageLoader.getInstance().displayImage(mImageUrl,viewHolder.getImageUrl());
        viewHolder.getSubject().setText(bean.getName());
        viewHolder.getDownnum().setText(String.format("下载量：%s次",bean.getDetail().getDownnum()));
        // The dateline holds seconds; getFormatDate turns it into a display date.
        viewHolder.getDateline().setText(String.format("发布时间：%s",getFormatDate(bean.getDetail().getDateline())));

        // A new listener is set on every bind, so a recycled view always opens the bean for the
        // row it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(mContext,  ResourcePakageDetailActivity.class);
                // The detail screen receives the item id as a Long extra under "itemid".
                intent.putExtra("itemid",Long.valueOf(bean.getItemid()));
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Multiplies by 1000 in long arithmetic to turn seconds into milliseconds, e.g. 1,500,000 s
     * becomes 1,500,000,000 ms. The pattern gives an unpadded month and a two-digit day. A new
     * formatter is built on each call.
     */
    private String getFormatDate(long datelineUnix) {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy.M.dd", Locale.CHINA);
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(1000*datelineUnix);
        return simpleDateFormat.format(calendar.getTime());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report unselectable; taps are handled by the row's own click listener set in
        // getChildView.
        return false;
    }
}
