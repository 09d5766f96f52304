/*
 * Declares a single callback that takes two int arguments, view and position.
 */
package com.mobeta.android.dslv;

public interface OnPositionListener {
	void pointDown(int view, int position);
}
