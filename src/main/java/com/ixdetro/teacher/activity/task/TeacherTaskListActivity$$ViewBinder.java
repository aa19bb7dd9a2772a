/*
 * Binds the arrange-task button to its field and routes its clicks to onArrangeTask; unbind clears
 * the field. The debouncing listener drops clicks that follow too quickly after a handled one, so
 * rapid taps open one screen.
 */
package com.ixdetro.teacher.activity.task;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.teacher.R;

public class TeacherTaskListActivity$$ViewBinder<T extends TeacherTaskListActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_arrange_task, "field 'mBtnArrangeTask' and method 'onArrangeTask'");
    target.mBtnArrangeTask = finder.castView(view, R.id.btn_arrange_task, "field 'mBtnArrangeTask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onArrangeTask();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBtnArrangeTask = null;
  }
}
