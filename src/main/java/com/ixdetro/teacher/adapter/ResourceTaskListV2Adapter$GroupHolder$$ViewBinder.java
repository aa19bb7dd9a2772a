/*
 * Connects a ResourceTaskListV2Adapter.GroupHolder to its group row: bind looks up the required
 * title and count views by id in source and casts them into the holder, and unbind clears both
 * fields to null.
 */
package com.ixdetro.teacher.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ResourceTaskListV2Adapter$GroupHolder$$ViewBinder<T extends ResourceTaskListV2Adapter.GroupHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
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
