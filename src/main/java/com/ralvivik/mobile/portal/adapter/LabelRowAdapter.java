/*
 * Renders one text row per label string, reusing recycled row views through a RowHolder stored as
 * the view's tag. The holder's views get their shadow, gradient background and divider visibility
 * once, when a row is inflated. Text, size, color, font and divider height are set again on every
 * call. The font is loaded lazily into a static field shared by all instances.
 */
package com.ralvivik.mobile.portal.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.utils.ArabicNormalizer;

import exir.config.Language;
import sama.framework.graphics.GradientBackground;
import sama.framework.misc.CommonUtils;

public class LabelRowAdapter extends ArrayAdapter {
	private final Activity activity;
	private final String[] labels;
	private static Typeface typeface = null;

	public LabelRowAdapter(Activity activity, String[] labels) {
		super(activity, ResourceLayouts.rowlayout, labels);
		this.activity = activity;
		this.labels = labels;
		// Field initializers run before this line, so the false initializer of rtl does not
		// override this value.
		rtl = Language.getInstance().isEnabled();
	}
	private boolean rtl = false;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		RowHolder viewHolder;

		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(ResourceLayouts.rowlayout, null, true);

			viewHolder = new RowHolder();
			viewHolder.label = (TextView) rowView.findViewById(ResourceIds.label);
			viewHolder.label.setShadowLayer(1.0f, 0, 0, 0xff000000);
			final AppConfig app = AppConfig.getInstance();
			if(app != null) {
				GradientBackground gradientBackground;
				// The stops run start, end, start, giving a gradient that is symmetric about its
				// middle. The background is skipped when no AppConfig instance exists.
				gradientBackground = new GradientBackground(new int[] {
						app.mainPage.gradientStart,
						app.mainPage.gradientEnd,
						app.mainPage.gradientStart
				}, 0);
				viewHolder.label.setBackgroundDrawable(gradientBackground.setTransparency(10));
			}
			viewHolder.divider = (ImageView) rowView.findViewById(ResourceIds.label_devidor);
			if (position == labels.length - 1)
				viewHolder.divider.setVisibility(View.GONE);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (RowHolder)rowView.getTag();
		}

		viewHolder.label.setText(ArabicNormalizer.normalize(labels[position]));
		viewHolder.label.setTextSize(15);
		viewHolder.label.setTextColor(AppConfig.getInstance().mainPage.labelColor);

		try {
			// A failed load is printed and leaves typeface null, so the next getView call tries
			// again.
			if (typeface == null) {
				typeface = CommonUtils.loadFont(activity.getAssets(),
						"fonts/" + AppConfig.getInstance().mainPage.fontName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		viewHolder.label.setTypeface(typeface);

		// For example, a parent 300 px tall gives a divider at least 200 px high.
		viewHolder.divider.setMinimumHeight(parent.getHeight() * 2 / 3);

		if(!rtl) {
		}

		return rowView;
	}
}
