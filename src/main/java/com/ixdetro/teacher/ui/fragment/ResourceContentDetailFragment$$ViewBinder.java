/*
 * Generated binder for ResourceContentDetailFragment's mListView: bind finds the view by id in
 * source and casts it into the field, and unbind clears that reference again.
 */
package com.ixdetro.teacher.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ResourceContentDetailFragment$$ViewBinder<T extends ResourceContentDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624472, "field 'mListView'");
    target.mListView = finder.castView(view, 2131624472, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
