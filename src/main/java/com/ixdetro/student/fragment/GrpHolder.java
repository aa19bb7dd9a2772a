/*
 * Caches a group header's views so recycled rows skip repeated lookups.
 */
package com.ixdetro.student.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.base.widget.FillListView;

class GrpHolder {
	TextView secondNavTxt;
	ImageView secondNavBtn;
	public FillListView navContent;

}
