/*
 * Renders a Vector of Label objects as list rows, inflating a fresh row view on every call rather
 * than reusing convertView. Each row shows the label text, with one colored span on a single
 * chosen row. An arrow image sits on the left or right according to language direction, and the
 * background alternates between even and odd rows. The font is loaded once into a static field
 * shared by all instances.
 */
package com.ralvivik.mobile.portal.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import sama.framework.controls.node.Label;
import utils.ThemeSettings;

public class MasterListAdapter extends ArrayAdapter {
	private final Activity activity;
	private final Vector items;
	/**
	 * Highlighting applies only to the row at highlightIndex. It colors characters from
	 * highlightStart up to highlightStart + highlightLength.
	 */
	private final int highlightStart, highlightLength, highlightIndex, highlightColor;
	private static Typeface typeface = null;

	private boolean rtl = false;

	public MasterListAdapter(Activity activity, Vector items, int hlSatart, int hlLen, int hlIndex, int hlColor) {
		super(activity, ResourceLayouts.master_list_row, items);
		this.activity = activity;
		this.items = items;

		if(typeface == null) {
			final ThemeSettings settings = ThemeSettings.getInstance();
			typeface = settings.loadFont(activity.getAssets());
		}
		rtl = Language.getInstance().isEnabled();
		highlightStart = hlSatart;
		highlightLength = hlLen;
		highlightIndex = hlIndex;
		highlightColor = hlColor;
	}

	@Override
	public Object getItem(int location) {
		return items.elementAt(location);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;

		// Rows are inflated from master_menu_row, not from the master_list_row layout given to the
		// superclass.
		rowView = activity.getLayoutInflater().inflate(ResourceLayouts.master_menu_row, null);
		TextView textView = (TextView) rowView.findViewById(ResourceIds.master_menu_row_text);
		if(AppViewer.computeInitState() != 3)
			textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		textView.setTypeface(typeface);
		textView.setTextColor(AppConfig.getInstance().mainPage.textColor);
		Label label = (Label) items.elementAt(position);


		String formatted = ArabicNormalizer.normalize(label.toString()).toString();

		// The span is applied only for a positive start. For example, start 2 and length 3 color
		// characters 2 to 4 of the normalized text. An end past the text length makes setSpan
		// throw IndexOutOfBoundsException.
		if(highlightIndex == position && highlightStart >= 0 && highlightStart > 0) {
			SpannableStringBuilder sb = new SpannableStringBuilder(formatted);
			ForegroundColorSpan cSpan = new ForegroundColorSpan(highlightColor);
			sb.setSpan(cSpan, highlightStart, highlightStart + highlightLength,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textView.setText(sb);
		} else {
			textView.setText(formatted);
		}
		if(AppViewer.getScreenWidth() > 720)
			textView.setTextSize(28);
		final int c = AppConfig.getInstance().mainPage.backgroundColor;
		// Odd rows OR 0x11 into the alpha byte: 0x00FFFFFF becomes 0x11FFFFFF. A fully opaque
		// color is unchanged, so the stripes show only when the configured alpha lacks those bits.
		if(position % 2 == 0)
			rowView.setBackgroundColor(c);
		else
			rowView.setBackgroundColor(0x11000000 | c);

		ImageView arrow = (ImageView) rowView.findViewById(ResourceIds.master_list_row_arrow);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Left-to-right puts the arrow at the parent's left edge with the text to its right. The
		// rtl branch mirrors both rules and swaps the 17 and 10 px margins.
		if(!rtl) {
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.leftMargin = 17;
			params.rightMargin = 10;
			params2.addRule(RelativeLayout.RIGHT_OF, ResourceIds.master_list_row_arrow);
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		if(rtl) {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.leftMargin = 10;
			params.rightMargin = 17;
			params2.addRule(RelativeLayout.LEFT_OF, ResourceIds.master_list_row_arrow);
			textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}

		// Without a label image, the arrow keeps whatever image the inflated layout supplies.
		if(label.image != null)
			arrow.setImageBitmap(label.image);
		textView.setLayoutParams(params2);
		arrow.setLayoutParams(params);

		return rowView;
	}
}
