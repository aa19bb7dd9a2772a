package com.ixdetro.parent.activity;

import android.widget.TextView;

/**
 * Caches the three text views of a grid cell so a recycled view is not searched again.
 */
class ParentStudyConditionActivity$GridAdapter$GridHolder {

    TextView typeName;

    TextView countTxt;

    TextView unitTxt;

    final private ParentStudyConditionActivity$GridAdapter adapter;

    ParentStudyConditionActivity$GridAdapter$GridHolder(ParentStudyConditionActivity$GridAdapter this$1) {
        super();
        adapter = this$1;
    }
}
