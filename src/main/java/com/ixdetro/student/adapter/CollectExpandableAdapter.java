/*
 * Backs a PinnedHeaderExpandableListView with a two-level list of GroupBean rows, each holding
 * ChildBean rows, read straight from the caller's list. Group rows show a name, an icon, a count
 * and an up or down arrow that follows the expansion state. Child rows show a name and a count.
 * The group layout also serves as the pinned header: getHeaderState tells the list view which
 * header state applies at a position, and configureHeader fills the header with that group's name
 * and icon. A per-position status map is kept for the list view to read and write.
 */
package com.ixdetro.student.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.ChildBean;
import com.ixdetro.base.bean.GroupBean;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.widget.PinnedHeaderExpandableListView;
import com.ixdetro.student.R;

import java.util.List;

public class CollectExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter{
	/**
	 * Shared with the caller, not copied; every getter indexes into it, so a position out of range
	 * throws from List.get.
	 */
	List<GroupBean> groups;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Used only to ask whether a group is expanded when choosing the header state.
	 */
	private PinnedHeaderExpandableListView listView;
	/**
	 * Holds whatever status values the list view stores; an entry stays with a position, not with
	 * a group, if the list is reordered.
	 */
	private SparseIntArray groupStatusMap=new SparseIntArray();//分组状态map，按分组位置获取

	public CollectExpandableAdapter(List<GroupBean> groups, Context context,
			PinnedHeaderExpandableListView listView) {
		super();
		this.groups = groups;
		this.context = context;
		this.listView = listView;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChilds().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row is reused when given and only a missing one is inflated; its text is
		// reset below, so no stale values remain.
		if(convertView==null){
			convertView=createChildrenView();
		}
		TextView text=(TextView) convertView.findViewById(R.id.item_collect_children_textview);
		ChildBean child=groups.get(groupPosition).getChilds().get(childPosition);
		// For example, a child with name X and count 5 shows as X(5道).
		text.setText(child.getName() + "(" + child.getCount() + "道)");
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		//根据分组所在位置(groupPosition)，获取该组子项list的size
		return groups.get(groupPosition).getChilds().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,//是否展开
			View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=createGroupView();
		}
		TextView textview=(TextView) convertView.findViewById(R.id.item_collect_group_img);




		// Integer division gives 32 and 18 before scaling, used as the arrow's width and height.
		int w= AbViewUtil.scale(context, 64 / 2);
		int h= AbViewUtil.scale(context, 36 / 2);

		// Both branches set a drawable because a recycled view keeps whichever arrow it showed
		// last.
		if (isExpanded) {
			Drawable drawable =context.getResources().getDrawable( R.mipmap.load_up);
			drawable.setBounds(0, 0, w, h);
			textview.setCompoundDrawables(null, null, drawable, null);
		}else {
			Drawable drawable = context.getResources().getDrawable(R.mipmap.load_down);
			drawable.setBounds(0, 0, w, h);
			textview.setCompoundDrawables(null, null, drawable, null);
		}
		textview.setText(groups.get(groupPosition).getCount()+"道");
		TextView textview_title=(TextView) convertView.findViewById(R.id.item_collect_group_textview);
		textview_title.setText(groups.get(groupPosition).getName());
		int g= AbViewUtil.scale(context, 96);//图标宽高
		// The icon resource id is looked up in the application's imgs by the group's getChid(),
		// the same lookup configureHeader uses, so the row and the header match.
		Drawable drawable = context.getResources().getDrawable(MyApplication.newInstance().imgs.get(groups.get(groupPosition).getChid()));
		if (null != drawable) {
			drawable.setBounds(0, 0, g,g );
			// 需要设置图标边界，否则不显示
			textview_title.setCompoundDrawables(drawable,null,null,null);
		}


		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	//加载视图
	private View createChildrenView() {
		return inflater.inflate(R.layout.item_collect_children, null);
	}
	private View createGroupView() {
		return inflater.inflate(R.layout.item_collect_group, null);
	}

	//HeaderAdapter
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// With 3 children, childPosition 2 gives 2, the group row (-1) of a collapsed group gives
		// 0, and anything else gives 1. With no children childCount-1 is -1, so the group row
		// gives 2 whether or not it is expanded.
		final int childCount=getChildrenCount(groupPosition);
		if (childPosition==childCount-1) {
			return 2;//头部被推上去状态
		}else if(childPosition==-1&&!listView.isGroupExpanded(groupPosition)){
			return 0;//头部隐藏状态
		}else {
			return 1;//头部显示状态
		}
	}

	@Override
	public void configureHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		// Only the name and icon are set; the header's count and arrow keep whatever they held,
		// and alpha is not used.
		String t1 = groups.get(groupPosition).getName();
		TextView textview = (TextView) header.findViewById(R.id.item_collect_group_textview);
		textview.setText(t1);
		int w = AbViewUtil.scale(context, 96);//图标宽高
		Drawable drawable = context.getResources().getDrawable(MyApplication.newInstance().imgs.get(groups.get(groupPosition).getChid()));
		if (null != drawable) {
			drawable.setBounds(0, 0, w, w);
			// 需要设置图标边界，否则不显示
			textview.setCompoundDrawables(drawable,null,null,null);
		}
	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		// Positions that were never set report 0.
		if (groupStatusMap.indexOfKey(groupPosition)>=0) {
			return groupStatusMap.get(groupPosition);
		}else {
			return 0;
		}
	}

}
