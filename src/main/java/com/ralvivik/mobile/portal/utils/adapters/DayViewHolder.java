package com.ralvivik.mobile.portal.utils.adapters;

import android.widget.TextView;

/**
 * Holds the day label of a calendar grid cell.
 */
class DayViewHolder {
	/**
	 * Set once when the cell is inflated; reused cells get it back through getTag.
	 */
	public TextView label;
}
