/*
 * Binds the five views of one comment row to a ViewHolder for ButterKnife; the ViewHolder
 * constructor triggers bind on the inflated row, and unbind nulls the same fields.
 */
package com.ixdetro.teacher.activity.clznotice;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixdetro.teacher.R;

public class MyNoticeDetailActivity$MyCommentAdapter$ViewHolder$$ViewBinder<T extends MyNoticeDetailActivity.MyCommentAdapter.ViewHolder> implements ViewBinder<T> {
   
    @Override
    public void bind(Finder finder, T target, Object source) {
        // Each lookup is required: a row layout missing one of these ids, or holding a view of the
        // wrong type, throws with the quoted field name in the message.
        target.item_my_notice_portrait = finder.castView((View) finder.findRequiredView(source, R.id.item_my_notice_portrait, "field 'item_my_notice_portrait'"), R.id.item_my_notice_portrait, "field 'item_my_notice_portrait'");
        target.item_my_notice_class = finder.castView((View) finder.findRequiredView(source, R.id.item_my_notice_class, "field 'item_my_notice_class'"), R.id.item_my_notice_class, "field 'item_my_notice_class'");
        target.createTime = finder.castView((View) finder.findRequiredView(source, R.id.createTime, "field 'createTime'"), R.id.createTime, "field 'createTime'");
        target.contentView = finder.castView((View) finder.findRequiredView(source, R.id.contentView, "field 'contentView'"), R.id.contentView, "field 'contentView'");
        // answerBtn is cast to the TextView declared in the holder, so the row's answer control
        // need not be a Button.
        target.answerBtn = finder.castView((View) finder.findRequiredView(source, R.id.answerBtn, "field 'answerBtn'"), R.id.answerBtn, "field 'answerBtn'");
    }

    @Override
    public void unbind(T target) {
        target.item_my_notice_portrait = null;
        target.item_my_notice_class = null;
        target.createTime = null;
        target.contentView = null;
        target.answerBtn = null;
    }
}
