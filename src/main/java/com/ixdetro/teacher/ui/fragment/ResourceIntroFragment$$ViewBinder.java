/*
 * Generated binder for ResourceIntroFragment: bind finds the intro WebView and the
 * related-resource ListView by id in source, requires both to be present and casts them into their
 * fields; unbind nulls both so the fragment stops holding the views.
 */
package com.ixdetro.teacher.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ResourceIntroFragment$$ViewBinder<T extends ResourceIntroFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624473, "field 'mTvIntroduction'");
    target.mTvIntroduction = finder.castView(view, 2131624473, "field 'mTvIntroduction'");
    view = finder.findRequiredView(source, 2131624474, "field 'mListView'");
    target.mListView = finder.castView(view, 2131624474, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mTvIntroduction = null;
    target.mListView = null;
  }
}
