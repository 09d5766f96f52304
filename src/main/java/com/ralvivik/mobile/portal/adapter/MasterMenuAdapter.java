/*
 * Renders each element of a menu Vector as a row showing its normalized toString text, inflating a
 * fresh view per call. All rows share one translucent background derived from the configured
 * color. Text grows to size 28 when the smaller screen dimension exceeds 720. Only left-to-right
 * mode repositions the arrow and text; right-to-left rows keep the inflated layout's arrangement.
 */
package com.ralvivik.mobile.portal.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.utils.ArabicNormalizer;

import java.util.Vector;

import exir.config.Language;
import sama.framework.app.AppViewer;
import utils.ThemeSettings;

public class MasterMenuAdapter extends ArrayAdapter {
	private final Activity activity;
	private final Vector items;
	private static Typeface typeface = null;

	private boolean rtl = false;

	public MasterMenuAdapter(Activity activity, Vector menuItems) {
		super(activity, ResourceLayouts.master_menu_row, menuItems);
		this.activity = activity;
		this.items = menuItems;
		if(typeface == null) {
			final ThemeSettings settings = ThemeSettings.getInstance();
			typeface = settings.loadFont(activity.getAssets());
		}
		rtl = Language.getInstance().isEnabled();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		rowView = activity.getLayoutInflater().inflate(
				ResourceLayouts.master_menu_row, null);
		TextView textView = (TextView) rowView.findViewById(
					ResourceIds.master_menu_row_text);
		textView.setTypeface(typeface);
		textView.setTextColor(AppConfig.getInstance().mainPage.textColor);
		textView.setText(ArabicNormalizer.normalize(items.elementAt(position).toString()));

		if(AppViewer.getMinDimension() > 720)
			textView.setTextSize(28);

		final int c = AppConfig.getInstance().mainPage.backgroundColor;
		// ORing 0x22 into the alpha byte turns 0x00RRGGBB into 0x22RRGGBB, a faint tint. A fully
		// opaque color is unchanged.
		rowView.setBackgroundColor(0x22000000 | c);

		// Left-to-right moves the arrow to the parent's right edge, with a 2 px left and 20 px
		// right margin, and lays the left-aligned text out to the arrow's left.
		if(!rtl) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.leftMargin = 2;
			params.rightMargin = 20;
			ImageView arrow = (ImageView) rowView.findViewById(ResourceIds.master_list_row_arrow);
			arrow.setLayoutParams(params);

			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.LEFT_OF, ResourceIds.master_list_row_arrow);
			textView.setLayoutParams(params2);
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}

		return rowView;
	}
}
