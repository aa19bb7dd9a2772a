/*
 * Looks up the required list view in the given source by its view id and assigns it to the
 * activity's mRecyclerView; unbind clears the field again so the view is no longer held by the
 * activity.
 */
package com.ixdetro.teacher.activity.clz;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ClassTransferActivity$$ViewBinder<T extends com.ixdetro.teacher.activity.clz.ClassTransferActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624155, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131624155, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
