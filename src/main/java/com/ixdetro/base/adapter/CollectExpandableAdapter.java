/*
 * Drives a PinnedHeaderExpandableListView of collected items: each GroupBean is a group row with a
 * name, icon and item count, and each ChildBean is a child row with its own count. Besides the
 * usual expandable-list callbacks it answers the pinned-header contract: it decides whether the
 * floating header is visible, pushed up or gone, fills it with the current group's name and icon,
 * and keeps a per-group click status for the list view. Group icons come from the imgs table on
 * MyApplication, keyed by each group's chid.
 */
package com.ixdetro.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.ChildBean;
import com.ixdetro.base.bean.GroupBean;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.widget.PinnedHeaderExpandableListView;

import java.util.List;

/**
 * 收藏ExpandableAdapter
 */
public class CollectExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {
            /**
             * Click status per group position, written and read by the pinned-header list;
             * positions never written read back as 0.
             */
            private SparseIntArray groupStatusMap = new SparseIntArray();
            List<GroupBean> groups;
            private Context context;
            private LayoutInflater inflater;
            /**
             * Kept only so getHeaderState can ask whether a group is expanded.
             */
            private PinnedHeaderExpandableListView listView;

            public CollectExpandableAdapter(List<GroupBean> groups, Context context,
                                            PinnedHeaderExpandableListView listView) {
                        super();
                        this.groups = groups;
                        this.context = context;
                        this.listView = listView;
                        inflater = LayoutInflater.from(this.context);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                        // Indexes straight into the group's child list; an out-of-range position
                        // throws from List.get.
                        return groups.get(groupPosition).getChilds().get(childPosition);
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                        // Every child and group reports id 0, matching hasStableIds returning
                        // false.
                        return 0;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                        // Recycled rows are reused as they are; only the text is rewritten each
                        // time.
                        if (convertView == null) {
                                    convertView = createChildrenView();
                        }
                        TextView childView = (TextView) convertView.findViewById(R.id.childView);
                        ChildBean child = groups.get(groupPosition).getChilds().get(childPosition);
                        // A child named X with count 5 reads as X(5道).
                        String name = child.getName() + "(" + child.getCount() + "道)";
                        childView.setText(name);
                        return convertView;
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                        return groups.get(groupPosition).getChilds().size();
            }

            @Override
            public Object getGroup(int groupPosition) {
                        return groups.get(groupPosition);
            }

            @Override
            public int getGroupCount() {
                        return this.groups.size();
            }

            @Override
            public long getGroupId(int groupPosition) {
                        return 0;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                                    convertView = createGroupView();
                        }
                        TextView amountView = (TextView) convertView.findViewById(R.id.amountView);
                        Drawable drawable = null;
                        // The arrow is sized to 32 by 18 scaled units and placed right of the
                        // count text; setCompoundDrawables draws with the drawable's own bounds,
                        // which is why setBounds runs first.
                        int dw = AbViewUtil.scale(context, 32);
                        int dh =
                                    AbViewUtil.scale(context, 18);
                        // Up arrow when the group is open, down arrow when collapsed; both
                        // branches set it, so a recycled row never keeps the previous group's
                        // arrow.
                        if (isExpanded) {
                                    drawable = context.getResources().getDrawable(
                                                R.drawable.arrow3_up);
                                    drawable.setBounds(0, 0, dw, dh);
                                    amountView.setCompoundDrawables(null, null, drawable, null);
                        } else {
                                    drawable = context.getResources().getDrawable(
                                                R.drawable.arrow3_down);
                                    drawable.setBounds(0, 0, dw, dh);
                                    amountView.setCompoundDrawables(null, null, drawable, null);
                        }
                        // The count shown is the group's own getCount, not the number of child
                        // rows.
                        int count = groups.get(groupPosition).getCount();
                        amountView.setText(count + "道");

                        TextView nameView = (TextView) convertView.findViewById(R.id.nameView);
                        GroupBean group = groups.get(groupPosition);

                        nameView.setText(group.getName());

                        Drawable childDrawable = null;
                        int iconSize = AbViewUtil.scale(context, 96);
                        // The icon resource id comes from the imgs table keyed by the group's chid
                        // and is drawn as a square of 96 scaled units left of the name.
                        int rid = MyApplication.newInstance().imgs.get(groups.get(groupPosition).getChid());
                        childDrawable = context.getResources().getDrawable(rid);
                        if (childDrawable != null) {
                                    childDrawable.setBounds(0, 0, iconSize, iconSize);
                                    nameView.setCompoundDrawables(childDrawable, null, null, null);
                        }


                        return convertView;
            }

            @Override
            public boolean hasStableIds() {
                        return false;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                        return true;
            }

            private View createChildrenView() {
                        return inflater.inflate(R.layout.xipu_child_level_1, null);
            }

            private View createGroupView() {
                        return inflater.inflate(R.layout.collect_group_item, null);
            }

            @Override
            public int getHeaderState(int groupPosition, int childPosition) {
                        // childPosition -1 stands for the group row itself. The last child pushes
                        // the header up, a collapsed group row hides it, and every other row shows
                        // it. With 3 children, childPosition 2 gives PUSHED_UP and 1 gives
                        // VISIBLE. With 0 children, childCount - 1 is -1, so the group row returns
                        // PUSHED_UP before the collapsed check is reached.
                        final int childCount = getChildrenCount(groupPosition);
                        if (childPosition == childCount - 1) {
                                    return PINNED_HEADER_PUSHED_UP;
                        } else if (childPosition == -1
                                    && !listView.isGroupExpanded(groupPosition)) {
                                    return PINNED_HEADER_GONE;
                        } else {
                                    return PINNED_HEADER_VISIBLE;
                        }
            }

            @Override
            public void configureHeader(View header, int groupPosition,
                                        int childPosition, int alpha) {
                        // Fills the floating header with the same name and icon as getGroupView,
                        // through the header's own nameView; count and arrow are not set here.
                        String groupData = groups.get(groupPosition).getName();
                        TextView nameView = ((TextView) header.findViewById(R.id.nameView));
                        nameView.setText(groupData);
                        Drawable childDrawable = null;
                        int iconSize = AbViewUtil.scale(context, 96);
                        int rid = MyApplication.newInstance().imgs.get(groups.get(groupPosition).getChid());
                        childDrawable = context.getResources().getDrawable(rid);
                        if (childDrawable != null) {
                                    childDrawable.setBounds(0, 0, iconSize, iconSize);
                                    nameView.setCompoundDrawables(childDrawable, null, null, null);
                        }
            }

            @Override
            public void setGroupClickStatus(int groupPosition, int status) {
                        // Overwrites any earlier status stored for the same group.
                        groupStatusMap.put(groupPosition, status);
            }

            @Override
            public int getGroupClickStatus(int groupPosition) {
                        // indexOfKey tells a missing group from one whose stored status is 0,
                        // though both return 0.
                        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
                                    return groupStatusMap.get(groupPosition);
                        } else {
                                    return 0;
                        }
            }

}
