/*
 * Binds the seven view fields of MeFragment to views found by numeric id in a layout, and clears
 * those fields again on unbind. ButterKnife.bind(this, view) in MeFragment runs this binding.
 */
package com.ixdetro.teacher.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets the same binder serve MeFragment or any subclass of it, since only the
 * fields are touched.
 */
public class MeFragment$$ViewBinder<T extends MeFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, T target, Object source) {
    // One local is reused for each lookup. Each findRequiredView call fails if the id is absent
    // from source rather than leaving a null field, and the quoted field name is the label used in
    // that failure message. castView then converts the view to the declared field type.
    View view;
    view = finder.findRequiredView(source, 2131624436, "field 'mTvXkSubjectValue'");
    target.mTvXkSubjectValue = finder.castView(view, 2131624436, "field 'mTvXkSubjectValue'");
    view = finder.findRequiredView(source, 2131624439, "field 'mTvFavoritCount'");
    target.mTvFavoritCount = finder.castView(view, 2131624439, "field 'mTvFavoritCount'");
    view = finder.findRequiredView(source, 2131624442, "field 'mTvMyDownloadsCount'");
    target.mTvMyDownloadsCount = finder.castView(view, 2131624442, "field 'mTvMyDownloadsCount'");
    view = finder.findRequiredView(source, 2131624433, "field 'mSchoolName'");
    target.mSchoolName = finder.castView(view, 2131624433, "field 'mSchoolName'");
    view = finder.findRequiredView(source, 2131624096, "field 'userName'");
    target.userName = finder.castView(view, 2131624096, "field 'userName'");
    view = finder.findRequiredView(source, 2131624429, "field 'userNumber'");
    target.userNumber = finder.castView(view, 2131624429, "field 'userNumber'");
    view = finder.findRequiredView(source, 2131624219, "field 'userImg'");
    target.userImg = finder.castView(view, 2131624219, "field 'userImg'");
  }

  @Override
  public void unbind(T target) {
    // Resets every field that bind assigned, so the fragment stops referencing views of a layout
    // it no longer shows.
    target.mTvXkSubjectValue = null;
    target.mTvFavoritCount = null;
    target.mTvMyDownloadsCount = null;
    target.mSchoolName = null;
    target.userName = null;
    target.userNumber = null;
    target.userImg = null;
  }
}
