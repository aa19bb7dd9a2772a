/*
 * Binds TaskListActivity's arrange-task button: bind finds the required view by id, stores it in
 * mBtnArrangeTask and routes its clicks to onArrangeTask, while unbind clears the field again.
 */
package com.ixdetro.parent.activity.task;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import butterknife.internal.DebouncingOnClickListener;
import com.ixdetro.R;

public class TaskListActivity$$ViewBinder<T extends TaskListActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description if the layout has no btnArrangeTask view,
   * and the debouncing listener drops rapid repeat clicks before they reach onArrangeTask.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnArrangeTask, "field 'mBtnArrangeTask' and method 'onArrangeTask'");
    target.mBtnArrangeTask = finder.castView(view, R.id.btnArrangeTask, "field 'mBtnArrangeTask'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onArrangeTask();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mBtnArrangeTask = null;
  }
}
