/*
 * Binds the activity's task list field by looking up its view by resource id, where the lookup
 * requires the view to exist, and clears the field again on unbind.
 */
package com.ixdetro.teacher.activity.me;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ResourceTaskListActivity$$ViewBinder<T extends ResourceTaskListActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624301, "field 'mElvTaskList'");
    target.mElvTaskList = finder.castView(view, 2131624301, "field 'mElvTaskList'");
  }

  @Override public void unbind(T target) {
    target.mElvTaskList = null;
  }
}
