package com.ixdetro.student.activity.personal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.ChildBean;
import com.ixdetro.base.util.AbViewUtil;

/**
 * Expandable list over the activity's groups. Positions are used as ids, so the ids are not
 * stable.
 */
class PersonalErrorActivity$ItemAdapter extends BaseExpandableListAdapter
{
    
    PersonalErrorActivity activity;
    Context context;

    public boolean hasStableIds()
    {
        return false;
    }

    public Object getChild(int groupPosition, int childPosition)
    {
          // Returns the position, and the bean is read from activity.groups.
          return childPosition;
    }

    public long getChildId(int groupPosition, int childPosition)
    {
        return (long)childPosition;
    }

    public int getChildrenCount(int groupPosition)
    {
        // Throws if groupPosition is past the end of groups.
        return activity.groups.get(groupPosition).getChilds().size();
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent)
    {
 
    	    View view2 = view;
            if(view == null)
            {
                // Only a null view is inflated. Recycled rows are rebound.
                view2 = LayoutInflater.from(context).inflate(2130968679, null);
            }
            TextView txtTitle = (TextView)view2.findViewById(2131624352);
            ChildBean child = (ChildBean)activity.groups.get(groupPosition).getChilds().get(childPosition);
            // The listener is replaced on each bind, so a recycled row opens its current item.
            view2.setOnClickListener(new PersonalErrorActivity$ItemAdapter$1(this, groupPosition, childPosition));
            // The child name is followed by its total wrapped in the fixed label text.
            txtTitle.setText((new StringBuilder()).append(child.getName()).append("(\u9519").append(child.getCount()).append("\u9898)").toString());
        return view2;
    }
    

    public Object getGroup(int groupPosition)
    {
        return groupPosition;
    }

    public int getGroupCount()
    {
        return activity.groups.size();
    }

    public long getGroupId(int groupPosition)
    {
        return (long)groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent)
    {
        if (view == null)
        {
            view = LayoutInflater.from(context).inflate(2130968726, null);
        }
        // The expand indicator is 32 by 18 scaled units, with one drawable for each state.
        TextView txt = (TextView)view.findViewById(2131624482);
        int w = AbViewUtil.scale(context, 32F);
        int h = AbViewUtil.scale(context, 18F);
        if (isExpanded)
        {
            Drawable drawable = context.getResources().getDrawable(2130903053);
            drawable.setBounds(0, 0, w, h);
            txt.setCompoundDrawables(null, null, drawable, null);
        } else
        {
            Drawable drawable1 = context.getResources().getDrawable(2130903054);
            drawable1.setBounds(0, 0, w, h);
            txt.setCompoundDrawables(null, null, drawable1, null);
        }
        // Shows the summed child totals inside the fixed label text.
        txt.setText((new StringBuilder()).append("\u9519").append(activity.groups.get(groupPosition).getCount()).append("\u9898").toString());
        TextView txtName = (TextView)view.findViewById(2131624481);
        txtName.setText(activity.groups.get(groupPosition).getName());
        int size = AbViewUtil.scale(context, 96F);
        // chid must be a key in imgs. Otherwise intValue is called on null and throws.
        Drawable icon = context.getResources().getDrawable(MyApplication.newInstance().imgs.get(activity.groups.get(groupPosition).getChid()).intValue());
        if(icon != null)
        {
            icon.setBounds(0, 0, size, size);
            txtName.setCompoundDrawables(icon, null, null, null);
        }
        return view;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    public PersonalErrorActivity$ItemAdapter(PersonalErrorActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }
}
