/*
 * Generated ButterKnife binder that fills the activity's look button, tab strip and pager fields
 * from required views found by id, with the finder failing if one is absent. It nulls all three on
 * unbind.
 */
package com.ixdetro.parent.activity.task;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixdetro.R;

public class ChildReportActivity$$ViewBinder<T extends com.ixdetro.parent.activity.task.ChildReportActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    target.btnLook = finder.castView(finder.findRequiredView(source, R.id.btn_look, "field 'btnLook'"), R.id.btn_look, "field 'btnLook'");
    target.mTabs = finder.castView(finder.findRequiredView(source, R.id.sliding_tabs, "field 'mTabs'"), R.id.sliding_tabs, "field 'mTabs'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
  }

  /**
   * After unbind the activity sees null in these fields instead of the views from the layout.
   */
  @Override public void unbind(T target) {
    target.btnLook = null;
    target.mTabs = null;
    target.mViewPager = null;
  }
}
