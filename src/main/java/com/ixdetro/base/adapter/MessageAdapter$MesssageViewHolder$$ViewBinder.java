/*
 * Fills the @Bind fields of MessageAdapter's row holder from a row view, and clears them again.
 * ButterKnife.bind on the holder leads to bind, which looks up each field by its layout id and
 * casts the view to the field's declared type. unbind sets the same six fields back to null.
 */
package com.ixdetro.base.adapter;

import android.view.View;

import butterknife.ButterKnife;
import com.ixdetro.R;

public class MessageAdapter$MesssageViewHolder$$ViewBinder<T extends MessageAdapter.MesssageViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// Each lookup passes the field's name so that a missing id can be reported against that
		// field. swipeLayout is not bound here.
		target.indicator = finder.castView((View)finder.findRequiredView(source, R.id.item_message_indicator, "field 'indicator'"), R.id.item_message_indicator, "field 'indicator'");
		target.content = finder.castView((View)finder.findRequiredView(source, R.id.item_message_content, "field 'content'"), R.id.item_message_content, "field 'content'");
		target.time = finder.castView((View)finder.findRequiredView(source, R.id.item_message_time, "field 'time'"), R.id.item_message_time, "field 'time'");
		target.item_message_number = finder.castView((View)finder.findRequiredView(source, R.id.item_message_number, "field 'item_message_number'"), R.id.item_message_number, "field 'item_message_number'");
		target.typeView = finder.castView((View)finder.findRequiredView(source, R.id.item_message_type, "field 'typeView'"), R.id.item_message_type, "field 'typeView'");
		target.removeBtn = finder.castView((View)finder.findRequiredView(source, R.id.item_message_remove, "field 'removeBtn'"), R.id.item_message_remove, "field 'removeBtn'");
	}

	@Override
	public void unbind(T target) {
		target.indicator = null;
		target.content = null;
		target.time = null;
		target.item_message_number = null;
		target.typeView = null;
		target.removeBtn = null;
	}
}
