/*
 * Caches the five text views of one exercise-record child row.
 */
package com.ixdetro.student.fragment;

import android.widget.TextView;

class ChildHolder {
	TextView rankView,timeView,totalView,rightView,titleView;

}
