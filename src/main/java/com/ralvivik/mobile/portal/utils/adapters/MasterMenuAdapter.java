/*
 * Lists the entries of MenuItem2 by position, backed by an array with one empty slot per item that
 * only sets the row count. Each call inflates a new row, so no view is reused. Each row gets the
 * shared typeface, the theme text and background colors, the item title and an empty icon.
 */
package com.ralvivik.mobile.portal.utils.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.MenuItem2;

import sama.framework.app.AppViewer;
import utils.ThemeSettings;

public class MasterMenuAdapter extends ArrayAdapter {

	/**
	 * Loaded once from ThemeSettings by the first instance and shared by all later ones.
	 */
	private static Typeface typeface = null;
	private final Activity activity;

	public MasterMenuAdapter(Activity activity) {
		super(activity, ResourceLayouts.master_menu_icon_row, new String[MenuItem2.getItemCount()]);
		this.activity = activity;
		if (typeface == null) {
			typeface = ThemeSettings.getInstance().loadFont(activity.getAssets());
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(ResourceLayouts.master_menu_icon_row, null);

		TextView label = (TextView) rowView.findViewById(ResourceIds.master_menu_row_icon_text);
		// Any menu alignment other than 3 right-aligns the label.
		if (AppViewer.getMenuAlignment() != 3) {
			label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		label.setTypeface(typeface);
		AppConfig config = AppConfig.getInstance();
		label.setTextColor(config.variableStore.textColor);
		label.setText(MenuItem2.getItem(position).title);

		ImageView image = (ImageView) rowView.findViewById(ResourceIds.master_list_row_icon);
		// Clears the icon so rows show only text.
		image.setImageBitmap(null);

		rowView.setBackgroundColor(config.mainPage.backgroundColor);
		return rowView;
	}
}
