/*
 * Generated binder that fills a ResourceIntroFragment.ViewHolder from one list row: bind finds
 * each of the four row views by id, casts it to the field's type and assigns it, and unbind sets
 * all four back to null. ViewHolder's constructor runs bind through ButterKnife.bind, so a row
 * layout lacking any of these required views fails at that point.
 */
package com.ixdetro.teacher.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ResourceIntroFragment$ViewHolder$$ViewBinder<T extends ResourceIntroFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624518, "field 'imageUrl'");
    target.imageUrl = finder.castView(view, 2131624518, "field 'imageUrl'");
    view = finder.findRequiredView(source, 2131624519, "field 'subject'");
    target.subject = finder.castView(view, 2131624519, "field 'subject'");
    view = finder.findRequiredView(source, 2131624521, "field 'dateline'");
    target.dateline = finder.castView(view, 2131624521, "field 'dateline'");
    view = finder.findRequiredView(source, 2131624520, "field 'downnum'");
    target.downnum = finder.castView(view, 2131624520, "field 'downnum'");
  }

  @Override public void unbind(T target) {
    target.imageUrl = null;
    target.subject = null;
    target.dateline = null;
    target.downnum = null;
  }
}
