package com.ixdetro.base.adapter;

/**
 * Receives the position of a clicked or long-clicked class card.
 */
public interface MySubjectAdapter$OnRecyclerViewListener {
	public void onItemClick(int posotion);
	public boolean onItemLongClick(int posotion);
}
