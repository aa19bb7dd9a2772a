package com.ixdetro.parent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.parent.fragment.ParentTaskFragmentMe;
import com.ixdetro.student.fragment.TaskFragmentMe;

/**
 * 一个班级的作业：学生看自己的作业（TaskFragmentMe），家长看孩子的作业（ParentTaskFragmentMe）
 */
public class ChildTaskListActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_task_list);
        setTopBar(getIntent().getStringExtra("clsName"));
        String clsId = getIntent().getStringExtra("clsId");
        Fragment fragment;
        if (STUDENT.equals(MyApplication.newInstance().getUserInfo().identity)) {
            fragment = TaskFragmentMe.newInstance(clsId);
        } else {
            fragment = ParentTaskFragmentMe.newInstance(clsId);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }
}
