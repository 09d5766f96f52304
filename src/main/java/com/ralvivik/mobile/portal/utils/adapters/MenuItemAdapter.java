/*
 * Shows a Vector of ServiceItem entries as menu rows, each with a normalized title, an optional
 * icon and an arrow. Titles beginning with "@" are looked up as Language strings. Icons come
 * either from embedded base64 data or from the item's image scaled to the screen width. Language
 * decides once, at construction, whether the default arrow layout is kept; otherwise getView
 * mirrors each row by swapping the positions of the icon and the arrow.
 */
package com.ralvivik.mobile.portal.utils.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.services.ServiceItem;
import com.ralvivik.mobile.portal.utils.ArabicNormalizer;

import java.util.Vector;

import compat.ui.graphics.Image;
import exir.config.Language;
import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageLoader;
import utils.ThemeSettings;

public class MenuItemAdapter extends ArrayAdapter {

	/**
	 * Shared by all instances and loaded by the first constructor call.
	 */
	private static Typeface typeface = null;
	private static int[] iconIds = new int[] {};
	private final Activity activity;
	private final Vector menuItems;
	/**
	 * When false, getView mirrors each row. It is read once, so a later Language change needs a
	 * new adapter.
	 */
	private boolean hasArrowLayout;

	public MenuItemAdapter(Activity activity, Vector menuItems) {
		super(activity, ResourceLayouts.master_menu_row, menuItems);
		this.activity = activity;
		this.menuItems = menuItems;
		if (typeface == null) {
			typeface = ThemeSettings.getInstance().loadFont(activity.getAssets());
		}
		hasArrowLayout = Language.getInstance().isEnabled();
	}

	private Bitmap loadIcon(ServiceItem item) {
		Bitmap ret = null;
		// Embedded base64 data takes precedence over hasIcon.
		if (item.base64Image != null && item.base64Image.length() > 0) {
			ret = ImageLoader.decodeBase64(item.base64Image);
		} else if (item.hasIcon) {
			Image icon = item.getImage();
			if (icon != null) {				
				// Scales the icon to one fifteenth of the screen width. A 36-pixel icon on a
				// 1080-pixel screen gets 1080 / (15 * 36) = 2.0 and becomes 72 pixels wide.
				float scale = (float) ((float) AppViewer.getScreenWidth() / (15.0 * (float) icon.getWidth()));
				ret = ImageLoader.scaleBitmap(icon.getBitmap(), scale).getBitmap();
			}
		}
		return ret;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		// A new row is inflated on every call, so the recycled view argument is ignored.
		View rowView = inflater.inflate(ResourceLayouts.master_menu_icon_row, null);

		TextView label = (TextView) rowView.findViewById(ResourceIds.master_menu_row_icon_text);
		if (AppViewer.getMenuAlignment() != 3) {
			label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		label.setTypeface(typeface);
		AppConfig config = AppConfig.getInstance();
		label.setTextColor(config.mainPage.textColor);
		ServiceItem item = (ServiceItem) menuItems.elementAt(position);
		String title = ArabicNormalizer.normalize(item.title).toString();
		if (title != null && title.startsWith("@")) {
			// The key keeps its leading "@"; only surrounding whitespace and any "^" characters
			// are removed before the lookup.
			title = Language.getInstance().getString(title.trim().replace("^", ""));
		}
		label.setText(title);
		
		// Icon
		ImageView image = (ImageView) rowView.findViewById(ResourceIds.master_list_row_icon);
		Bitmap bitmap = loadIcon(item);
		// A null bitmap leaves the icon slot empty.
		image.setImageBitmap(bitmap);
		
		rowView.setBackgroundColor(config.mainPage.backgroundColor);
		if (!hasArrowLayout) {
			label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			
			// switch position of icon with arrow
			LayoutParams imageParams = (LayoutParams) image.getLayoutParams();
			ImageView mainArrow = (ImageView) rowView.findViewById(ResourceIds.master_list_row_icon_arrow);
			LayoutParams arrowParams = (LayoutParams) mainArrow.getLayoutParams();
			mainArrow.setLayoutParams(imageParams);
			image.setLayoutParams(arrowParams);
			LayoutParams newLabelParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			newLabelParams.addRule(RelativeLayout.RIGHT_OF, ResourceIds.master_list_row_icon);
			newLabelParams.addRule(RelativeLayout.LEFT_OF, ResourceIds.master_list_row_icon_arrow);
			label.setLayoutParams(newLabelParams);
		}
		return rowView;
	}
}
