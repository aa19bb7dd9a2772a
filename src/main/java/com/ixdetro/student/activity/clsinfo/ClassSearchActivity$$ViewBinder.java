/*
 * Connects ClassSearchActivity's classSearchSearchContent field to its view: bind looks up the
 * required view by id and casts it into the field, and unbind sets the field back to null.
 */
package com.ixdetro.student.activity.clsinfo;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.student.R;

public class ClassSearchActivity$$ViewBinder<T extends ClassSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.classSearchSearchContent, "field 'classSearchSearchContent'");
    target.classSearchSearchContent = finder.castView(view, R.id.classSearchSearchContent, "field 'classSearchSearchContent'");
  }

  @Override public void unbind(T target) {
    target.classSearchSearchContent = null;
  }
}
