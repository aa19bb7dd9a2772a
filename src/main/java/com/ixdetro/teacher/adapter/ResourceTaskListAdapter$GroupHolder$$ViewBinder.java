/*
 * Binds the title and count text fields of a task group header holder, looking each one up by
 * resource id as a required view, and clears both on unbind.
 */
package com.ixdetro.teacher.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ResourceTaskListAdapter$GroupHolder$$ViewBinder<T extends ResourceTaskListAdapter.GroupHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624497, "field 'title'");
    target.title = finder.castView(view, 2131624497, "field 'title'");
    view = finder.findRequiredView(source, 2131624498, "field 'count'");
    target.count = finder.castView(view, 2131624498, "field 'count'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.count = null;
  }
}
