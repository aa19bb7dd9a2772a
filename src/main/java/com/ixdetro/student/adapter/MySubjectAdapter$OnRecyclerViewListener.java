package com.ixdetro.student.adapter;

/**
 * Callbacks for taps on a subject card, given its adapter position.
 */
public interface MySubjectAdapter$OnRecyclerViewListener {
  void onItemClick(int position);
  
  /**
   * Return true to consume the long press.
   */
  boolean onItemLongClick(int position);
}
