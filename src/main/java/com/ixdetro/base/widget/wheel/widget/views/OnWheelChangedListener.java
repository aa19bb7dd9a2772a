package com.ixdetro.base.widget.wheel.widget.views;

/**
 * Told each time the current item of a wheel changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
