/*
 * Binds the two views of one transfer-list row, the portrait image and the teacher name text, into
 * a UserViewHolder found in the given source; each lookup passes a field label used in the error
 * text when the view is absent, and unbind sets both fields back to null.
 */
package com.ixdetro.teacher.activity.clz;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ClassTransferActivity$UserViewHolder$$ViewBinder<T extends com.ixdetro.teacher.activity.clz.ClassTransferActivity.UserViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624495, "field 'portrait'");
    target.portrait = finder.castView(view, 2131624495, "field 'portrait'");
    view = finder.findRequiredView(source, 2131624496, "field 'teacherName'");
    target.teacherName = finder.castView(view, 2131624496, "field 'teacherName'");
  }

  @Override public void unbind(T target) {
    target.portrait = null;
    target.teacherName = null;
  }
}
