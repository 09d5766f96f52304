/*
 * Builds grid cells for a page list plus two extra cells, each a RelativeLayout with an icon above
 * a caption. A cell is built once per position and kept in cachedViews, so later calls for the
 * same position return the same view and ignore convertView. Icons are sized as a share of the
 * shorter screen side that depends on the column count. A cell with no icon gets icon and text
 * views with default layout.
 */
package com.ralvivik.mobile.portal.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.MasterListPage;
import com.ralvivik.mobile.portal.layout.MenuItem2;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.cotainer.ListContainer;
import sama.framework.graphics.ImageLoader;

public class IconRowAdapter extends ArrayAdapter {
	private final Activity activity;
	private final int columns;
	private Vector cachedViews = new Vector();

	private int minScreenSide() {
		return AppViewer.getScreenWidth() < AppViewer.getScreenHeight() ?
				AppViewer.getScreenWidth() : AppViewer.getScreenHeight();
	}

	public IconRowAdapter(Activity activity, int cols) {
		// The backing array holds only nulls, and its length sets the item count to the page count
		// plus two. getView relies on that count for its two extra cells.
		super(activity, ResourceLayouts.itemslayout, new String[
				AppConfig.getInstance().pageList.size() + 2]);
		this.activity = activity;
		columns = cols;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cached view is reused for its position. Positions never built hold null after setSize
		// grows the vector, so they fall through and are built.
		if (cachedViews.size() > position
				&& cachedViews.elementAt(position) != null) {
			return (View) cachedViews.elementAt(position);
		}
		Bitmap icon;
		RelativeLayout layout = new RelativeLayout(activity);
		TextView textView = new TextView(activity);
		ImageView iconView = new ImageView(activity);
		// These fixed ids let the caption's BELOW rule point at the icon view.
		textView.setId(1);
		iconView.setId(2);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(5, 5, 5, 5);

		MenuItem2 item = MenuItem2.getItem(position);
		int size = AppConfig.getInstance().pageList.size();
		// cells past the page list use built-in icons
		if (position == size) {
			icon = ImageLoader.loadBitmap("mba/iu.png",
					ImageLoader.assets);
		} else if (position > size) {
			icon = ImageLoader.loadBitmap("mba/ie.png",
					ImageLoader.assets);
		} else {
			icon = item.loadIcon();
		}
		if (icon != null) {
			iconView.setImageBitmap(icon);

			cellWidth = icon.getWidth();
			cellHeight = icon.getHeight();

			// Icon width becomes a share of the shorter screen side: 0.8 for one column, otherwise
			// 1/(2 × columns), then times 0.9. With 3 columns and a 720 px short side, scale =
			// (1/6) × 720 / width, so the icon is 720/6 × 0.9 = 108 px wide, and its height keeps
			// the bitmap's aspect ratio.
			final float margin = 1.0f / (columns * 2);
			float scale = columns <= 1 ? 0.8f : margin;
			scale = scale * minScreenSide() / cellWidth;
			RelativeLayout.LayoutParams params = new
					RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.width = (int) (cellWidth * scale * 0.9);
			params.height = (int) (cellHeight * scale * 0.9);
			RelativeLayout.LayoutParams params2 = new
					RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.BELOW,
					iconView.getId());
			iconView.setLayoutParams(params);
			iconView.setScaleType(ImageView.ScaleType.FIT_XY);
			layout.addView(iconView, params);
			layout.addView(textView, params2);
		} else {
			layout.addView(iconView);
			iconView.setVisibility(View.VISIBLE);
			layout.addView(textView);
		}

		textView.setTextColor(0xFF000000 | ListContainer.scrollY);
		textView.setGravity(Gravity.CENTER);
		if (MasterListPage.fontTypeface != null) {
			textView.setTypeface(MasterListPage.fontTypeface);
			textView.setTextSize(14);
		}
		layout.setId(item.id);
		textView.setText(item.title);
		// setSize pads the vector with nulls, so setElementAt stays in range even when positions
		// arrive out of order.
		if (cachedViews.size() <= position) {
			cachedViews.setSize(position + 1);
		}
		cachedViews.setElementAt(layout, position);
		return layout;
	}


	private int cellWidth;
	private int cellHeight;
}
