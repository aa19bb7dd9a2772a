/*
 * Assigns the three annotated views of a ClassAdapter holder from a source view, and clears them
 * again on unbind.
 */
package com.ixdetro.base.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ClassAdapter$MyClassViewHolder$$ViewBinder<T extends ClassAdapter.MyClassViewHolder>
    implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when an id is absent, so all three views
    // must exist in the row layout.
    view = finder.findRequiredView(source, 0x7f0e023c, "field 'indicator'");
    target.indicator = finder.castView(view, 0x7f0e023c, "field 'indicator'");
    view = finder.findRequiredView(source, 0x7f0e00ba, "field 'className'");
    target.className = finder.castView(view, 0x7f0e00ba, "field 'className'");
    view = finder.findRequiredView(source, 0x7f0e00c0, "field 'classNum'");
    target.classNum = finder.castView(view, 0x7f0e00c0, "field 'classNum'");
  }

  @Override public void unbind(T target) {
    target.indicator = null;
    target.className = null;
    target.classNum = null;
  }
}
