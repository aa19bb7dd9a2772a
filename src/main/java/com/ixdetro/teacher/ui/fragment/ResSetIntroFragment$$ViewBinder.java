/*
 * ButterKnife binder for ResSetIntroFragment: bind looks up the required tvIntroduction and
 * listView views and casts them into mTvIntroduction, a WebView, and mListView, raising an error
 * that names the field when one is missing; unbind nulls both fields.
 */
package com.ixdetro.teacher.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixdetro.teacher.R;

public class ResSetIntroFragment$$ViewBinder<T extends ResSetIntroFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvIntroduction, "field 'mTvIntroduction'");
    target.mTvIntroduction = finder.castView(view, R.id.tvIntroduction, "field 'mTvIntroduction'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mTvIntroduction = null;
    target.mListView = null;
  }
}
