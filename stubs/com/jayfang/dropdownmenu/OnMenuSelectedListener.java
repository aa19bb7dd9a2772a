package com.jayfang.dropdownmenu;

import android.view.View;

/**
 * Stand-in for the DropDownMenu library's listener (no registry here serves it): told which row
 * of which menu column was chosen.
 */
public interface OnMenuSelectedListener {
    void onSelected(View listview, int RowIndex, int ColumnIndex);
}
