/*
 * Generated binder that wires the old-password field and its show-password checkbox into a
 * ResetPasswordActivity and clears both references on unbind.
 */
package com.ixdetro.base.activity.personal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixdetro.base.R;

public class ResetPasswordActivity$$ViewBinder<T extends com.ixdetro.base.activity.personal.ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up under its id and cast to the field's type; the quoted field name is
   * only used in the error raised if the view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pwd_old_edit, "field 'pwdOldEdit'");
    target.pwdOldEdit = finder.castView(view, R.id.pwd_old_edit, "field 'pwdOldEdit'");
    view = finder.findRequiredView(source, R.id.showOldPwd, "field 'showOldPwd'");
    target.showOldPwd = finder.castView(view, R.id.showOldPwd, "field 'showOldPwd'");
  }

  @Override public void unbind(T target) {
    target.pwdOldEdit = null;
    target.showOldPwd = null;
  }
}
