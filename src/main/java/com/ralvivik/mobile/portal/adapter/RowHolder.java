/*
 * Holds a row's label and divider views, kept as the row view's tag.
 */
package com.ralvivik.mobile.portal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RowHolder {
	public TextView label;
	public ImageView divider;
}
