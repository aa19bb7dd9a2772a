/*
 * Generated ButterKnife binder that points ClassRankFragment's mListView at the layout's
 * android.R.id.list view, which must be present; unbind clears the field again.
 */
package com.ixdetro.teacher.activity.task;

import android.view.View;

import butterknife.ButterKnife;

public class ClassRankFragment$$ViewBinder<T extends  ClassRankFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
        target.mListView = finder.castView(view, android.R.id.list, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
    }
}
