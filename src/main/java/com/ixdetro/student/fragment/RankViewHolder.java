/*
 * Caches one ranking row's five views so recycled rows are rebound without repeated lookups.
 */
package com.ixdetro.student.fragment;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class RankViewHolder {

	final RankListAdapter adapter;

	RankViewHolder(RankListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView rankView, nameView, timeView, percentView;

	CircleImageView imgView;

}
