/*
 * Connects a ResourceSetsActivity to its views. bind stores the required empty view and loading
 * view in the activity's fields, and makes taps on the version and grade grids call
 * onVersionSelected and onGradeSelected with the tapped position. unbind sets the two view fields
 * back to null.
 */
package com.ixdetro.teacher.activity.resources;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixdetro.teacher.R;
import com.mingle.widget.LoadingView;

public class ResourceSetsActivity$$ViewBinder<T extends ResourceSetsActivity> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    // The quoted text names the field in the error findRequiredView raises when the id is not
    // found in source, so the layout must contain every id looked up here.
    target.mEmptyView = (View) finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.loadingView = finder.castView((View) finder.findRequiredView(source, R.id.loading, "field 'loadingView'"), R.id.loading, "field 'loadingView'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.gv_teach_material_version, "method 'onVersionSelected'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Only the tapped position is passed on; the parent, item view and row id are dropped.
          target.onVersionSelected(position);
        }
      });
    // The same view variable is reused for the grade grid because it is needed only long enough to
    // attach the listener.
    view = (View) finder.findRequiredView(source, R.id.gv_teach_material_grade, "method 'onGradeSelected'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onGradeSelected(position);
        }
      });
  }

  /**
   * Only the two fields are released here.
   */
  @Override
  public void unbind(T target) {
    target.mEmptyView = null;
    target.loadingView = null;
  }
}
