/*
 * Lists task messages in a vertical RecyclerView under a toolbar titled from a string resource.
 * onCreate sets the layout and title, then initViews finds the list, gives it a linear layout
 * manager and a TaskMessageAdapter, and attaches a click handler through ItemClickSupport. That
 * handler shows the same "clicked" toast for every row.
 */
package com.ixdetro.teacher.activity.task;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.widget.ItemClickSupport;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.adapter.TaskMessageAdapter;

public class TaskMessageActivity extends ToolBarActivity {

    RecyclerView mTaskMsgReclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_message);
        setTopBar(R.string.teacher_task_message);
        initViews();
    }

    private void initViews() {
        // The layout must hold a RecyclerView with the id android.R.id.list for the calls below to
        // work.
        mTaskMsgReclerView = (RecyclerView) findViewById(android.R.id.list);
        mTaskMsgReclerView.setLayoutManager(new LinearLayoutManager(this));
        mTaskMsgReclerView.setAdapter(new TaskMessageAdapter(this));

        ItemClickSupport.addTo(mTaskMsgReclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                ToastUtil.showToast(TaskMessageActivity.this, "clicked");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
