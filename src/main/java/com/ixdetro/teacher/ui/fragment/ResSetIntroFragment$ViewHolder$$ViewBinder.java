/*
 * ButterKnife binder for ResSetIntroFragment.ViewHolder, run when the holder's constructor calls
 * ButterKnife.bind. bind finds the four required child views of one list row (iv_text_img,
 * tv_subject, tv_dateline and tv_downnum) and casts each into the holder field named in its
 * message. A missing view fails with that field's name. unbind sets all four fields back to null.
 */
package com.ixdetro.teacher.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixdetro.teacher.R;

public class ResSetIntroFragment$ViewHolder$$ViewBinder<T extends ResSetIntroFragment.ViewHolder>
        implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_text_img, "field 'imageUrl'");
        target.imageUrl = finder.castView(view, R.id.iv_text_img, "field 'imageUrl'");
        view = finder.findRequiredView(source, R.id.tv_subject, "field 'subject'");
        target.subject = finder.castView(view, R.id.tv_subject, "field 'subject'");
        view = finder.findRequiredView(source, R.id.tv_dateline, "field 'dateline'");
        target.dateline = finder.castView(view, R.id.tv_dateline, "field 'dateline'");
        view = finder.findRequiredView(source, R.id.tv_downnum, "field 'downnum'");
        target.downnum = finder.castView(view, R.id.tv_downnum, "field 'downnum'");
    }

    @Override
    public void unbind(T target) {
        target.imageUrl = null;
        target.subject = null;
        target.dateline = null;
        target.downnum = null;
    }
}
