/*
 * Finds the join label, the loading view and the create label in the given source by their view
 * ids, casts each to its field type and assigns it on the TeacherClassActivity; all three views
 * are required, and unbind sets all three fields back to null.
 */
package com.ixdetro.teacher.activity.clz;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class TeacherClassActivity$$ViewBinder<T extends com.ixdetro.teacher.activity.clz.TeacherClassActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624659, "field 'my_class_join'");
    target.my_class_join = finder.castView(view, 2131624659, "field 'my_class_join'");
    view = finder.findRequiredView(source, 2131624102, "field 'loadingView'");
    target.loadingView = finder.castView(view, 2131624102, "field 'loadingView'");
    view = finder.findRequiredView(source, 2131624661, "field 'my_class_create'");
    target.my_class_create = finder.castView(view, 2131624661, "field 'my_class_create'");
  }

  @Override public void unbind(T target) {
    target.my_class_join = null;
    target.loadingView = null;
    target.my_class_create = null;
  }
}
