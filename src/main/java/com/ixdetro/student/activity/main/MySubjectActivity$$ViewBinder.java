/*
 * Looks up the required view with the given resource id, casts it into the activity's mViewStub
 * field, and sets that field back to null on unbind.
 */
package com.ixdetro.student.activity.main;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class MySubjectActivity$$ViewBinder<T extends com.ixdetro.student.activity.main.MySubjectActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624116, "field 'mViewStub'");
    target.mViewStub = finder.castView(view, 2131624116, "field 'mViewStub'");
  }

  @Override
  public void unbind(T target) {
    target.mViewStub = null;
  }
}
