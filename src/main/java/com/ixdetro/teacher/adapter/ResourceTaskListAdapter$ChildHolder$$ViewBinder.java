/*
 * Fills a task row holder's six view fields from its row view and clears them again, so the holder
 * reaches its image, check box, texts, progress bar and button without repeated lookups.
 */
package com.ixdetro.teacher.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ResourceTaskListAdapter$ChildHolder$$ViewBinder<T extends ResourceTaskListAdapter.ChildHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by resource id as a required view and cast to the field's declared
   * type; the quoted name only labels the failure when a view is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624543, "field 'indicator'");
    target.indicator = finder.castView(view, 2131624543, "field 'indicator'");
    view = finder.findRequiredView(source, 2131624542, "field 'checkBox'");
    target.checkBox = finder.castView(view, 2131624542, "field 'checkBox'");
    view = finder.findRequiredView(source, 2131624544, "field 'taskName'");
    target.taskName = finder.castView(view, 2131624544, "field 'taskName'");
    view = finder.findRequiredView(source, 2131624545, "field 'taskStatus'");
    target.taskStatus = finder.castView(view, 2131624545, "field 'taskStatus'");
    view = finder.findRequiredView(source, 2131624546, "field 'taskProgress'");
    target.taskProgress = finder.castView(view, 2131624546, "field 'taskProgress'");
    view = finder.findRequiredView(source, 2131624547, "field 'taskAction'");
    target.taskAction = finder.castView(view, 2131624547, "field 'taskAction'");
  }

  /**
   * Nulls every bound field so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.indicator = null;
    target.checkBox = null;
    target.taskName = null;
    target.taskStatus = null;
    target.taskProgress = null;
    target.taskAction = null;
  }
}
