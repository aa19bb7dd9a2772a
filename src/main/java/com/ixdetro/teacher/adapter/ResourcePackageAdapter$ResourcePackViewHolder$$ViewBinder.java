/*
 * Connects the four view fields of a resource package row holder to the views with matching ids in
 * the row, stopping at the first id that is missing or of the wrong type. unbind nulls those
 * fields again so the holder stops referencing the row's views.
 */
package com.ixdetro.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixdetro.teacher.R;

public class ResourcePackageAdapter$ResourcePackViewHolder$$ViewBinder<T extends ResourcePackageAdapter.ResourcePackViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		target.imageUrl=(ImageView)finder.castView((View)finder.findRequiredView(source,R.id.imageUrl,"field 'imageUrl'"),R.id.imageUrl,"field 'imageUrl'");
		target.subject=(TextView)finder.castView((View)finder.findRequiredView(source,R.id.subject,"field 'subject'"),R.id.subject,"field 'subject'");
		target.dateline=(TextView)finder.castView((View)finder.findRequiredView(source,R.id.dateline,"field 'dateline'"),R.id.dateline,"field 'dateline'");
		target.downnum=(TextView)finder.castView((View)finder.findRequiredView(source,R.id.downnum,"field 'downnum'"),R.id.downnum,"field 'downnum'");
	}

	@Override
	public void unbind(T target) {
		target.imageUrl=null;
		target.subject=null;
		target.dateline=null;
		target.downnum=null;
	}
}
