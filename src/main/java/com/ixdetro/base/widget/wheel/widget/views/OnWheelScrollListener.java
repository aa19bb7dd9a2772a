package com.ixdetro.base.widget.wheel.widget.views;

/**
 * Told when a wheel starts moving and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
