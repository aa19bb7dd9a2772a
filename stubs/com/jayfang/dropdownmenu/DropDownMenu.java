/*
 * Builds a row of title TextViews from setmMenuItems, one per column up to mMenuCount, so
 * setmMenuCount must come first or no titles appear; calling setmMenuItems again rebuilds the
 * titles and resets every choice to row 0. Tapping a title makes a fresh ListView in a focusable
 * PopupWindow below this view; choosing a row records it in selected, puts its text in the title,
 * dismisses the popup, and then calls the listener with the row and column. Dismissing restores
 * the title's normal colours and down arrow.
 */
package com.jayfang.dropdownmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DropDownMenu library, which no registry here serves: a row of menu titles,
 * one per column of items; tapping a title drops down that column's list, and choosing a row
 * puts it in the title and tells the listener.
 */
public class DropDownMenu extends LinearLayout {

    private int mMenuCount;
    private int mShowCount;
    private boolean showCheck;
    private boolean showDivider;
    private int mMenuTitleTextSize;
    private int mMenuTitleTextColor;
    private int mMenuListTextSize;
    private int mMenuListTextColor;
    private int mMenuBackColor;
    private int mMenuPressedBackColor;
    private int mMenuPressedTitleTextColor;
    private int mMenuListBackColor;
    private int mMenuListSelectorRes;
    private int mCheckIcon;
    private int mUpArrow;
    private int mDownArrow;
    private int mArrowMarginTitle;
    private List<String[]> mMenuItems = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private OnMenuSelectedListener mMenuSelectedListener;
    private PopupWindow popup;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setmMenuCount(int count) { mMenuCount = count; }
    public void setmShowCount(int count) { mShowCount = count; }
    public void setShowCheck(boolean show) { showCheck = show; }
    public void setShowDivider(boolean show) { showDivider = show; }
    public void setmMenuTitleTextSize(int size) { mMenuTitleTextSize = size; }
    public void setmMenuTitleTextColor(int color) { mMenuTitleTextColor = color; }
    public void setmMenuListTextSize(int size) { mMenuListTextSize = size; }
    public void setmMenuListTextColor(int color) { mMenuListTextColor = color; }
    public void setmMenuBackColor(int color) { mMenuBackColor = color; }
    public void setmMenuPressedBackColor(int color) { mMenuPressedBackColor = color; }
    public void setmMenuPressedTitleTextColor(int color) { mMenuPressedTitleTextColor = color; }
    public void setmMenuListBackColor(int color) { mMenuListBackColor = color; }
    public void setmMenuListSelectorRes(int res) { mMenuListSelectorRes = res; }
    public void setmCheckIcon(int res) { mCheckIcon = res; }
    public void setmUpArrow(int res) { mUpArrow = res; }
    public void setmDownArrow(int res) { mDownArrow = res; }
    public void setmArrowMarginTitle(int margin) { mArrowMarginTitle = margin; }

    public void setMenuSelectedListener(OnMenuSelectedListener listener) {
        mMenuSelectedListener = listener;
    }

    /** One String[] per menu column; each title starts as its column's first item. */
    public void setmMenuItems(List<String[]> items) {
        mMenuItems = items;
        removeAllViews();
        titles.clear();
        selected.clear();
        for (int column = 0; column < mMenuCount && column < items.size(); column++) {
            final int col = column;
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMenuTitleTextSize);
            title.setTextColor(mMenuTitleTextColor);
            title.setBackgroundColor(mMenuBackColor);
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, mDownArrow, 0);
            title.setCompoundDrawablePadding(mArrowMarginTitle);
            String[] rows = items.get(column);
            title.setText(rows.length > 0 ? rows[0] : "");
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showColumn(col);
                }
            });
            addView(title, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            titles.add(title);
            selected.add(0);
        }
    }

    private void showColumn(final int column) {
        final TextView title = titles.get(column);
        title.setBackgroundColor(mMenuPressedBackColor);
        title.setTextColor(mMenuPressedTitleTextColor);
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, mUpArrow, 0);
        final String[] rows = mMenuItems.get(column);
        final ListView list = new ListView(getContext());
        list.setBackgroundColor(mMenuListBackColor);
        if (mMenuListSelectorRes != 0) list.setSelector(mMenuListSelectorRes);
        if (!showDivider) list.setDivider(null);
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMenuListTextSize);
                row.setTextColor(mMenuListTextColor);
                boolean checked = showCheck && position == selected.get(column);
                row.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? mCheckIcon : 0, 0);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected.set(column, position);
                title.setText(rows[position]);
                popup.dismiss();
                if (mMenuSelectedListener != null) {
                    mMenuSelectedListener.onSelected(view, position, column);
                }
            }
        });
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        // The popup is capped at mShowCount rows of 48dp when the column has more items; shorter
        // columns wrap their content.
        int height = rows.length > mShowCount ? mShowCount * rowHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popup.setBackgroundDrawable(new ColorDrawable(mMenuListBackColor));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                title.setBackgroundColor(mMenuBackColor);
                title.setTextColor(mMenuTitleTextColor);
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, mDownArrow, 0);
            }
        });
        popup.showAsDropDown(this);
    }
}
