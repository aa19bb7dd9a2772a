/*
 * Binds the activity's view stub field: bind finds the required view by its id in the source and
 * casts it into the target's mViewStub, and unbind clears that field.
 */
package com.ixdetro.parent.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class ParentStudyConditionActivity$$ViewBinder<T extends ParentStudyConditionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624116, "field 'mViewStub'");
    target.mViewStub = finder.castView(view, 2131624116, "field 'mViewStub'");
  }

  @Override public void unbind(T target) {
    target.mViewStub = null;
  }
}
