/*
 * Connects the activity's two grids and its confirm button to the activity's fields and handlers.
 * bind looks up each required view in source, stores the two grids into target, and installs
 * listeners that forward only what the handlers need to target's methods: the clicked position for
 * the grids, nothing for the button. unbind clears the two grid fields.
 */
package com.ixdetro.teacher.activity.me;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class XdSubjectChangeActivity$$ViewBinder<T extends XdSubjectChangeActivity>
    implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error when the view is absent from the layout, and the
    // description string is used in that error message.
    view = finder.findRequiredView(source, 2131624344, "field 'mGvTerms' and method 'onItemClickTerm'");
    target.mGvTerms = finder.castView(view, 2131624344, "field 'mGvTerms'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded; the parent, the clicked row view and the row id are
          // dropped.
          target.onItemClickTerm(p2);
        }
      });
    view = finder.findRequiredView(source, 2131624346, "field 'mGvSubjects' and method 'onItemClickSubject'");
    target.mGvSubjects = finder.castView(view, 2131624346, "field 'mGvSubjects'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClickSubject(p2);
        }
      });
    view = finder.findRequiredView(source, 2131624347, "method 'onClickConfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickConfirm();
        }
      });
  }

  /**
   * The button was never stored in a field, so there is nothing of it to clear here.
   */
  @Override public void unbind(T target) {
    target.mGvTerms = null;
    target.mGvSubjects = null;
  }
}
