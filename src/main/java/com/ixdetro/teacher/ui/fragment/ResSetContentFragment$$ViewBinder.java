/*
 * ButterKnife binder for ResSetContentFragment: bind looks up the required exListView in the
 * source and casts it into mExListView, failing with the field name if it is absent; unbind clears
 * the reference.
 */
package com.ixdetro.teacher.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixdetro.teacher.R;

public class ResSetContentFragment$$ViewBinder<T extends ResSetContentFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exListView, "field 'mExListView'");
    target.mExListView = finder.castView(view, R.id.exListView, "field 'mExListView'");
  }

  @Override public void unbind(T target) {
    target.mExListView = null;
  }
}
