/*
 * Feeds a list of Province objects to a wheel, using each province's name as the item text and the
 * list size as the item count. Item views come from the shared place-item layout, and the base
 * adapter places the text in txt_address.
 */
package com.ixdetro.base.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.R;
import com.ixdetro.base.bean.Province;
import com.ixdetro.base.widget.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

class ProvinceAdapter extends AbstractWheelTextAdapter{
	 final ChangeAddressDialog dialog;
	 ArrayList<Province> list;
	/**
	 * The dialog builds this adapter once in onCreate, since the province list is not reloaded
	 * after that.
	 */
	protected ProvinceAdapter(ChangeAddressDialog dialog,Context context, ArrayList list,
			int currentItem, int maxsize, int minsize) {
		super(context, R.layout.activity_service_provide_place_item, 0, currentItem, maxsize, minsize);
		this.dialog=dialog;
		this.list=list;
		setItemTextResource(R.id.txt_address);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		
		return super.getItem(index, convertView, parent);
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return list.get(index).getProvinceName();
	}

}
