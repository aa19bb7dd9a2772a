/*
 * Binds the two buttons of ClassExitActivity to its tranfserClass and dissovleClass methods. Each
 * view is looked up by id with findRequiredView and gets a DebouncingOnClickListener that forwards
 * the click to the target.
 */
package com.ixdetro.teacher.activity.clz;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.teacher.R;

public class ClassExitActivity$$ViewBinder<T extends ClassExitActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tranfserClass, "method 'tranfserClass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tranfserClass();
      }
    });
    view = finder.findRequiredView(source, R.id.dissovleClass, "method 'dissovleClass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dissovleClass();
      }
    });
  }

  /**
   * Nothing is released here because bind only attached listeners and assigned no target fields.
   */
  @Override public void unbind(T target) {
  }
}
