/*
 * Fills the percent label, position label and vertical progress bar of a TaskDetailFragment row
 * holder. It looks up each required view in the row by id and casts it to the field's type, and
 * unbind sets all three fields back to null. The holder's constructor calls this through
 * ButterKnife.bind.
 */
package com.ixdetro.teacher.activity.task;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class TaskDetailFragment$ViewHolder$$ViewBinder<T extends TaskDetailFragment.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624633, "field 'percentView'");
    target.percentView = finder.castView(view, 2131624633, "field 'percentView'");
    view = finder.findRequiredView(source, 2131624632, "field 'posView'");
    target.posView = finder.castView(view, 2131624632, "field 'posView'");
    view = finder.findRequiredView(source, 2131624657, "field 'progressBar'");
    target.progressBar = finder.castView(view, 2131624657, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.percentView = null;
    target.posView = null;
    target.progressBar = null;
  }
}
