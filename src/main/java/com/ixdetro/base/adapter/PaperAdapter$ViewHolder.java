package com.ixdetro.base.adapter;

import android.widget.TextView;

/**
 * Caches the title view of one paper row so it is looked up only once.
 */
class PaperAdapter$ViewHolder {
	final PaperAdapter adapter;
	PaperAdapter$ViewHolder(PaperAdapter m){
		adapter = m;
	}
	public TextView paperName;

}
