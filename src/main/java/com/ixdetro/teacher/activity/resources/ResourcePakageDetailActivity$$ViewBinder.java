/*
 * Binds the detail screen's views to the activity's fields and routes taps on the favorite and
 * download areas to the activity's handlers. bind looks up every view by id in the source, casts
 * the typed ones and attaches two click listeners. unbind clears the same fields afterwards.
 */
package com.ixdetro.teacher.activity.resources;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ResourcePakageDetailActivity$$ViewBinder<T extends ResourcePakageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source. The quoted text names the
    // field in that error, and castView uses it again if the view has the wrong type.
    view = finder.findRequiredView(source, 2131624281, "field 'mTvSubject'");
    target.mTvSubject = finder.castView(view, 2131624281, "field 'mTvSubject'");
    view = finder.findRequiredView(source, 2131624282, "field 'mTvDownNum'");
    target.mTvDownNum = finder.castView(view, 2131624282, "field 'mTvDownNum'");
    view = finder.findRequiredView(source, 2131624284, "field 'mTvAuthor'");
    target.mTvAuthor = finder.castView(view, 2131624284, "field 'mTvAuthor'");
    view = finder.findRequiredView(source, 2131624283, "field 'mTvFileSize'");
    target.mTvFileSize = finder.castView(view, 2131624283, "field 'mTvFileSize'");
    view = finder.findRequiredView(source, 2131624285, "field 'mTvUpdateTime'");
    target.mTvUpdateTime = finder.castView(view, 2131624285, "field 'mTvUpdateTime'");
    view = finder.findRequiredView(source, 2131624287, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, 2131624287, "field 'mTabLayout'");
    view = finder.findRequiredView(source, 2131624288, "field 'mVpTabContent'");
    target.mVpTabContent = finder.castView(view, 2131624288, "field 'mVpTabContent'");
    // The favorite and download areas are stored as plain View, so no cast is needed. Each also
    // receives a debouncing listener, which drops a repeat tap that arrives while an earlier one
    // is still being handled.
    view = finder.findRequiredView(source, 2131624292, "field 'mFavoriteBtn' and method 'onClickAddFavorite'");
    target.mFavoriteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickAddFavorite();
      }
    });
    view = finder.findRequiredView(source, 2131624290, "field 'mDownloadBtn' and method 'onClickDownload'");
    target.mDownloadBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickDownload();
      }
    });
    view = finder.findRequiredView(source, 2131624291, "field 'downBtn'");
    target.downBtn = finder.castView(view, 2131624291, "field 'downBtn'");
    view = finder.findRequiredView(source, 2131624286, "field 'mTvTitleBrief'");
    target.mTvTitleBrief = finder.castView(view, 2131624286, "field 'mTvTitleBrief'");
    view = finder.findRequiredView(source, 2131624293, "field 'collectStatus'");
    target.collectStatus = finder.castView(view, 2131624293, "field 'collectStatus'");
  }

  /**
   * Releases the twelve view references so the activity does not keep views alive after unbinding.
   * The click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTvSubject = null;
    target.mTvDownNum = null;
    target.mTvAuthor = null;
    target.mTvFileSize = null;
    target.mTvUpdateTime = null;
    target.mTabLayout = null;
    target.mVpTabContent = null;
    target.mFavoriteBtn = null;
    target.mDownloadBtn = null;
    target.downBtn = null;
    target.mTvTitleBrief = null;
    target.collectStatus = null;
  }
}
