/*
 * Generated ButterKnife binder that finds the required view stub by id, casts it into the
 * activity's mViewStub field on bind, and clears that field on unbind.
 */
package com.ixdetro.parent.activity.clz;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixdetro.R;

public class ChildClassActivity$$ViewBinder<T extends com.ixdetro.parent.activity.clz.ChildClassActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    target.mViewStub = finder.castView(finder.findRequiredView(source, R.id.vs_bind_child, "field 'mViewStub'"), R.id.vs_bind_child, "field 'mViewStub'");
  }

  @Override public void unbind(T target) {
    target.mViewStub = null;
  }
}
