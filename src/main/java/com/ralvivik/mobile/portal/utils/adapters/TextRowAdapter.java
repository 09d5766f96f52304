/*
 * Shows an array of strings as white rows in the Zar font that cannot be selected, with
 * alternating alignment. Even positions are right-aligned with 20 pixels of right padding, and odd
 * positions are left-aligned. A new row is inflated on every call.
 */
package com.ralvivik.mobile.portal.utils.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.fonts.FontCache;

public class TextRowAdapter extends ArrayAdapter {

	private final Activity activity;
	private final String[] items;

	public TextRowAdapter(Activity _context, String[] _list) {
		super(_context, ResourceLayouts.rowlayout, _list);
		activity = _context;
		items = _list;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(ResourceLayouts.rowlayout, null, true);
		TextView label = (TextView) rowView.findViewById(ResourceIds.label);
		String s = items[position];
		label.setTypeface(FontCache.getZarFont(activity));
		label.setTextColor(Color.WHITE);
		label.setGravity(Gravity.RIGHT);
		label.setPadding(0, 0, 20, 0);

		// Position 3 is left-aligned, while position 4 stays right-aligned.
		if (position % 2 != 0) {
			label.setGravity(Gravity.LEFT);
		}

		label.setText(s);

		return rowView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is disabled, which matches areAllItemsEnabled returning false.
		return false;
	}

}
