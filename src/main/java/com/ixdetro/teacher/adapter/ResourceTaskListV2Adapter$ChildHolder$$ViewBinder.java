/*
 * Connects a ResourceTaskListV2Adapter.ChildHolder to its row view: bind finds each of the six
 * required views in source by integer id and casts it into the holder field of the same name, and
 * unbind sets those six fields back to null so the holder stops holding the views.
 */
package com.ixdetro.teacher.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ResourceTaskListV2Adapter$ChildHolder$$ViewBinder<T extends ResourceTaskListV2Adapter.ChildHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each quoted description names the field in the error the Finder raises when source has no
    // view with that id, so a layout lacking one of these views fails at bind time.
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

  @Override public void unbind(T target) {
    target.indicator = null;
    target.checkBox = null;
    target.taskName = null;
    target.taskStatus = null;
    target.taskProgress = null;
    target.taskAction = null;
  }
}
