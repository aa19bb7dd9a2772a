/*
 * Connects the notice detail screen's view fields to their layout views for ButterKnife. bind
 * looks up each view by id in the source, casts it to the field's type and stores it on the target
 * activity. unbind clears the same ten fields to null so the activity no longer holds the views.
 * bind must run after the layout is in place, because every lookup is required.
 */
package com.ixdetro.teacher.activity.clznotice;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixdetro.teacher.R;

public class MyNoticeDetailActivity$$ViewBinder<T extends MyNoticeDetailActivity> implements ViewBinder<T> {
   
    @Override
    public void bind(Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is absent from the source, and castView throws if the
        // view is not of the field's type; the quoted field name goes into those error messages.
        target.imagesGridView = finder.castView((View) finder.findRequiredView(source, R.id.imagesGridView, "field 'imagesGridView'"), R.id.imagesGridView, "field 'imagesGridView'");
        target.item_my_notice_portrait = finder.castView((View) finder.findRequiredView(source, R.id.item_my_notice_portrait, "field 'item_my_notice_portrait'"), R.id.item_my_notice_portrait, "field 'item_my_notice_portrait'");
        target.item_my_notice_class = finder.castView((View) finder.findRequiredView(source, R.id.item_my_notice_class, "field 'item_my_notice_class'"), R.id.item_my_notice_class, "field 'item_my_notice_class'");
        target.createTime = finder.castView((View) finder.findRequiredView(source, R.id.createTime, "field 'createTime'"), R.id.createTime, "field 'createTime'");
        target.titleView = finder.castView((View) finder.findRequiredView(source, R.id.titleView, "field 'titleView'"), R.id.titleView, "field 'titleView'");
        target.contentView = finder.castView((View) finder.findRequiredView(source, R.id.contentView, "field 'contentView'"), R.id.contentView, "field 'contentView'");
        target.mPtrNoticeListView = finder.castView((View) finder.findRequiredView(source, R.id.mPtrNoticeListView, "field 'mPtrNoticeListView'"), R.id.mPtrNoticeListView, "field 'mPtrNoticeListView'");
        target.sendContent = finder.castView((View) finder.findRequiredView(source, R.id.sendContent, "field 'sendContent'"), R.id.sendContent, "field 'sendContent'");
        target.sendBtn = finder.castView((View) finder.findRequiredView(source, R.id.sendBtn, "field 'sendBtn'"), R.id.sendBtn, "field 'sendBtn'");
        // commentView is declared as a plain View, so no cast step is needed.
        target.commentView = (View) finder.findRequiredView(source, R.id.commentView, "field 'commentView'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is nulled here, one for one; a field added to bind must be added
        // here too.
        target.imagesGridView = null;
        target.item_my_notice_portrait = null;
        target.item_my_notice_class = null;
        target.createTime = null;
        target.titleView = null;
        target.contentView = null;
        target.mPtrNoticeListView = null;
        target.sendContent = null;
        target.sendBtn = null;
        target.commentView = null;
    }
}
