package com.ixdetro.base.adapter;

/**
 * Receives the position of a clicked or long-clicked message card.
 */
public interface MyMessageAdapter$OnRecyclerViewListener {
	public void onItemClick(int posotion);

	public boolean onItemLongClick(int posotion);

}
