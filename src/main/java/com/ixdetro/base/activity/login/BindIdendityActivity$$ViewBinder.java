/*
 * Looks up the two views of a BindIdendityActivity by id and stores them in its fields; unbind
 * sets both fields back to null.
 */
package com.ixdetro.base.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.base.R;

/** <li><strong>类描述:</strong>身份绑定</li>
 */
public class BindIdendityActivity$$ViewBinder<T extends BindIdendityActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView takes the string to name the field if the id is not found in the
        // layout, then castView casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.bt_reset_ok, "field 'bt_reset_ok'");
        target.bt_reset_ok = finder.castView(view, R.id.bt_reset_ok, "field 'bt_reset_ok'");
        view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    }

    @Override
    public void unbind(T target) {
        target.bt_reset_ok = null;
        target.radioGroup = null;
    }
}
