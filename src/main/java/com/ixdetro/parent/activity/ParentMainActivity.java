package com.ixdetro.parent.activity;

import android.os.Bundle;

import com.ixdetro.R;
import com.ixdetro.parent.fragment.ParentMeFragment;
import com.ixdetro.parent.fragment.ParentServiceFragment;
import com.ixdetro.teacher.activity.start.TeacherMainActivity;

/**
 * Main screen for parents: three tabs (messages, services, me), as the teachers' home.
 */
public class ParentMainActivity extends TeacherMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        homeTitle = R.string.parent_service;
        homeFragment = ParentServiceFragment.class;
        meFragment = ParentMeFragment.class;
        super.onCreate(savedInstanceState);
    }
}
