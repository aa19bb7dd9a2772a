/*
 * Finds the statistics grid in the fragment's view by id and stores it in gridView, and clears
 * that field on unbind; if the view is missing, the lookup fails.
 */
package com.ixdetro.teacher.activity.task;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class TaskDetailFragment$$ViewBinder<T extends TaskDetailFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624103, "field 'gridView'");
    target.gridView = finder.castView(view, 2131624103, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
  }
}
