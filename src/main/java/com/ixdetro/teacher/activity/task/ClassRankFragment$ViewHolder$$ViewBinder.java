/*
 * Generated ButterKnife binder that fills the four row widgets of a ClassRankFragment.ViewHolder
 * from a row view: rank number, name, photo and score. Each lookup is required, so the row layout
 * must contain all four ids. unbind sets the same four fields back to null, so a holder can be
 * released.
 */
package com.ixdetro.teacher.activity.task;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.teacher.R;

public class ClassRankFragment$ViewHolder$$ViewBinder<T extends  ClassRankFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView casts each found view to the declared type of the field it fills.
        view = (View) finder.findRequiredView(source, R.id.text_no, "field 'no'");
        target.no = finder.castView(view, R.id.text_no, "field 'no'");
        view = (View) finder.findRequiredView(source, R.id.text_name, "field 'name'");
        target.name = finder.castView(view, R.id.text_name, "field 'name'");
        view = (View) finder.findRequiredView(source, R.id.photo, "field 'photo'");
        target.photo = finder.castView(view, R.id.photo, "field 'photo'");
        view = (View) finder.findRequiredView(source, R.id.text_score, "field 'score'");
        target.score = finder.castView(view, R.id.text_score, "field 'score'");
    }

    @Override
    public void unbind(T target) {
        target.no = null;
        target.name = null;
        target.photo = null;
        target.score = null;
    }
}
