package com.ixdetro.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixdetro.teacher.R;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * Holds a group header's title and its count of items.
 */
public class ResourceTaskListAdapter$GroupHolder {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.count)
    TextView count;

    public ResourceTaskListAdapter$GroupHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
