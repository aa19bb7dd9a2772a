package com.ixdetro.parent.activity.task;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter with one page per title; page count follows the title array.
 */
class TaskListActivity$MyPagerAdapter extends FragmentPagerAdapter {
  String[] title;

  Fragment fragment1;

  Fragment fragment2;

  final TaskListActivity activity;

  public TaskListActivity$MyPagerAdapter(TaskListActivity activity, FragmentManager fm){
    super(fm);
    this.activity = activity;
    title = new String[]{"在线作业", "任务作业"};
  }

  public CharSequence getPageTitle(int position) {
    // Position must be 0 or 1, the bounds of the title array.
    return title[position];
  }

  public int getCount() {
    return title.length;
  }

  public Fragment getItem(int position) {
    return null;
  }
}
