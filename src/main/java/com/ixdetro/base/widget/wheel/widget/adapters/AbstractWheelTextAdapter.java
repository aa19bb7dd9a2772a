package com.ixdetro.base.widget.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Wheel adapter that shows each item's text in a TextView of an item layout. The item at
 * currentItem is written in maxTextSize, the others in minTextSize; getTestViews lists every
 * TextView made so far, so a caller can resize them when the selection moves.
 */
public abstract class AbstractWheelTextAdapter {
	private LayoutInflater inflater;
	private int itemResourceId;
	private int itemTextResourceId;
	private int currentItem;
	private int maxTextSize;
	private int minTextSize;
	private ArrayList<View> textViews = new ArrayList<View>();

	/**
	 * @param itemResource layout of one item
	 * @param itemTextResource id of the TextView in it, or 0 when the layout is the TextView
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
			int currentItem, int maxTextSize, int minTextSize) {
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.currentItem = currentItem;
		this.maxTextSize = maxTextSize;
		this.minTextSize = minTextSize;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public ArrayList<View> getTestViews() {
		return textViews;
	}

	/**
	 * The view of item index, made from the item layout or reusing convertView.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = (TextView) (itemTextResourceId == 0 ? convertView
				: convertView.findViewById(itemTextResourceId));
		if (!textViews.contains(textView)) {
			textViews.add(textView);
		}
		textView.setText(getItemText(index));
		textView.setTextSize(index == currentItem ? maxTextSize : minTextSize);
		return convertView;
	}
}
