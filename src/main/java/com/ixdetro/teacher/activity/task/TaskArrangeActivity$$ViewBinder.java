/*
 * Connects the arrange-task screen's views to its fields and click handlers through ButterKnife's
 * Finder, and clears those fields on unbind. bind looks up each required view by id and casts
 * three of them into the target's fields. It attaches debouncing click listeners to three others:
 * one calls onArrange, and two pass the clicked view to onClick, which tells them apart by id.
 * unbind nulls only the three fields; the listeners stay on their views.
 */
package com.ixdetro.teacher.activity.task;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class TaskArrangeActivity$$ViewBinder<T extends TaskArrangeActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the descriptive
    // string names the field in that failure.
    view = finder.findRequiredView(source, 2131624340, "field 'mSelectDeadline'");
    target.mSelectDeadline = finder.castView(view, 2131624340, "field 'mSelectDeadline'");
    view = finder.findRequiredView(source, 2131624337, "field 'selectTaskName'");
    target.selectTaskName = finder.castView(view, 2131624337, "field 'selectTaskName'");
    view = finder.findRequiredView(source, 2131624334, "field 'mGvClass'");
    target.mGvClass = finder.castView(view, 2131624334, "field 'mGvClass'");
    view = finder.findRequiredView(source, 2131624341, "method 'onArrange'");
    // A DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap does not run onArrange twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onArrange();
      }
    });
    view = finder.findRequiredView(source, 2131624335, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The clicked view is passed on so that onClick can switch on its id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624338, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSelectDeadline = null;
    target.selectTaskName = null;
    target.mGvClass = null;
  }
}
