package com.ixdetro.base.widget.sortview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixdetro.base.bean.UserInfo;

import java.util.List;

/**
 * Rows of class members in sort-letter order; the first member of each letter carries the letter
 * as a heading. The sections are the letters' chars, for the SideBar to jump to.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<UserInfo> list;
    private Context mContext;

    public SortAdapter(Context mContext, List<UserInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Shows a new list (already sorted).
     */
    public void updateListView(List<UserInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    mContext.getResources().getDisplayMetrics());
            viewHolder.tvLetter = new TextView(mContext);
            viewHolder.tvLetter.setBackgroundColor(Color.parseColor("#E0E0E0"));
            viewHolder.tvLetter.setTextColor(Color.parseColor("#454545"));
            viewHolder.tvLetter.setPadding(pad * 2, pad / 2, pad, pad / 2);
            viewHolder.tvTitle = new TextView(mContext);
            viewHolder.tvTitle.setTextColor(Color.parseColor("#336598"));
            viewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            viewHolder.tvTitle.setPadding(pad * 2, pad, pad, pad);
            row.addView(viewHolder.tvLetter);
            row.addView(viewHolder.tvTitle);
            view = row;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        UserInfo mContent = list.get(position);
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(mContent.getUsername());
        return view;
    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    /**
     * The char of the sort letter at position.
     */
    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * The first position whose sort letter is the char section, or -1 when none is.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
