package com.ixdetro.parent.activity;

import android.widget.TextView;

/**
 * Caches the row's text views for view recycling in the list adapter.
 */
class ParentStudyConditionActivity$ListAdapter$Holder {

    TextView personalRatio;

    TextView rightRatio;

    TextView knowledgeName;

    TextView rightLayout;

    final private ParentStudyConditionActivity$ListAdapter adapter;

    ParentStudyConditionActivity$ListAdapter$Holder(ParentStudyConditionActivity$ListAdapter this$1) {
        super();
        adapter = this$1;
    }
}
