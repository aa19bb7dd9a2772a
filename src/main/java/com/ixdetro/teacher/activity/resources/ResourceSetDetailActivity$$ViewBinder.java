/*
 * Connects the detail screen's views to its fields and click handlers, then disconnects them
 * again. bind looks up each view by id in the source, casts it to the field's type and stores it
 * on the target. The favorites and download buttons also get click listeners that call the
 * target's handlers. unbind nulls the same nine fields, so it pairs with an earlier bind.
 */
package com.ixdetro.teacher.activity.resources;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.teacher.R;

public class ResourceSetDetailActivity$$ViewBinder<T extends ResourceSetDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so every one of these ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.tv_down_num, "field 'mTvDownNum'");
        target.mTvDownNum = finder.castView(view, R.id.tv_down_num, "field 'mTvDownNum'");
        view = finder.findRequiredView(source, R.id.tv_update_time, "field 'mTvUpdateTime'");
        target.mTvUpdateTime = finder.castView(view, R.id.tv_update_time, "field 'mTvUpdateTime'");
        view = finder.findRequiredView(source, R.id.tv_subject, "field 'mTvSubject'");
        target.mTvSubject = finder.castView(view, R.id.tv_subject, "field 'mTvSubject'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.vp_tab_content, "field 'mVpTabContent'");
        target.mVpTabContent = finder.castView(view, R.id.vp_tab_content, "field 'mVpTabContent'");
        view = finder.findRequiredView(source, R.id.btn_favorites, "field 'mFavoriteBtn' and method 'onClickAddFavorite'");
        // Both buttons are stored as plain View fields, so no cast is needed.
        target.mFavoriteBtn = view;
        // The debouncing listener ignores clicks that arrive before the current one is handled, so
        // a quick double tap runs onClickAddFavorite once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickAddFavorite();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_download, "field 'mDownloadBtn' and method 'onClickDownload'");
        target.mDownloadBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickDownload();
            }
        });
        view = finder.findRequiredView(source, R.id.down_btn, "field 'downBtn'");
        target.downBtn = finder.castView(view, R.id.down_btn, "field 'downBtn'");
        view = finder.findRequiredView(source, R.id.collect_status, "field 'collectStatus'");
        target.collectStatus = finder.castView(view, R.id.collect_status, "field 'collectStatus'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the listeners set in bind stay attached to the
        // views themselves.
        target.mTvDownNum = null;
        target.mTvUpdateTime = null;
        target.mTvSubject = null;
        target.mTabLayout = null;
        target.mVpTabContent = null;
        target.mFavoriteBtn = null;
        target.mDownloadBtn = null;
        target.downBtn = null;
        target.collectStatus = null;
    }
}
