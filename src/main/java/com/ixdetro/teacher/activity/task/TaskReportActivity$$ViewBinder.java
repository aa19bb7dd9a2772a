/*
 * Wires the report screen's views for ButterKnife. bind looks up each required view by id in the
 * source and stores it on the target activity, cast to the field's type. unbind clears the same
 * seven fields. bind has to run after the layout is set: every lookup is required, and a missing
 * id fails with the quoted field description.
 */
package com.ixdetro.teacher.activity.task;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixdetro.teacher.R;

public class TaskReportActivity$$ViewBinder<T extends TaskReportActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.circle_progress_bar, "field 'circle_progress_bar'");
    target.circle_progress_bar = finder.castView(view, R.id.circle_progress_bar, "field 'circle_progress_bar'");
    view = finder.findRequiredView(source, R.id.claz_upload_rate, "field 'mTvClzAccuracy'");
    target.mTvClzAccuracy = finder.castView(view, R.id.claz_upload_rate, "field 'mTvClzAccuracy'");
    view = finder.findRequiredView(source, R.id.task_report_accuracy_rate, "field 'task_report_accuracy_rate'");
    target.task_report_accuracy_rate = finder.castView(view, R.id.task_report_accuracy_rate, "field 'task_report_accuracy_rate'");
    view = finder.findRequiredView(source, R.id.task_detail_taskName, "field 'task_nameView'");
    target.task_nameView = finder.castView(view, R.id.task_detail_taskName, "field 'task_nameView'");
    // The layout field is declared as a plain View, so the found view is stored directly without a
    // cast.
    view = finder.findRequiredView(source, R.id.unsubmit_layout, "field 'unsubmitLayout'");
    target.unsubmitLayout = view;
  }

  /**
   * Clearing each reference lets the views be released once the activity is torn down, so the
   * fields must not be read after this.
   */
  @Override public void unbind(T target) {
    target.mTabs = null;
    target.mViewPager = null;
    target.circle_progress_bar = null;
    target.mTvClzAccuracy = null;
    target.task_report_accuracy_rate = null;
    target.task_nameView = null;
    target.unsubmitLayout = null;
  }
}
