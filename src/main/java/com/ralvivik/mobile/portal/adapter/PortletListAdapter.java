/*
 * Shows the rows of a DataSource as list items, each built from a named view profile whose
 * "#column" texts are filled from that row. getView picks a profile per row (main, alternate for
 * odd rows, or one named by a row column) and deep-copies it with bound values. PageBuilder lays
 * out the copy, and a RowTouchListener is attached so touching a row records the view and can
 * select the row. The row count is read once at construction and changes only through remove.
 */
package com.ralvivik.mobile.portal.adapter;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.layout.PageBuilder;

import java.util.Vector;

import exir.binding.VariableTable;
import exir.cache.DataSource;
import exir.cache.Row;
import exir.config.Language;
import sama.framework.misc.Logger;
import exir.ui.ProfileManager;
import exir.ui.ViewElement;
import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.misc.CommonUtils;
import utils.ThemeSettings;

public class PortletListAdapter extends ArrayAdapter {
	private final ListView listView;
	final Portlet portlet;
	/**
	 * Cached from the data source at construction. Rows added to the source later are not counted
	 * until a new adapter is made.
	 */
	private int count;
	private final String listProfile;
	private final String secondaryProfile;
	private final DataSource dataSource;
	private static Typeface typeface = null;
	private VariableTable variables;
	private ViewElement profile;
	private ViewElement altProfile;
	private boolean rtl = false;
	
	public PortletListAdapter(ListView listView, Portlet portlet,
							  String profileName, String secondaryProfile, DataSource dataSource,
							  VariableTable variableTable) {
		super(portlet, ResourceLayouts.master_list_row);
		this.listView = listView;
		this.portlet = portlet;
		count = dataSource.getRowCount();
		listProfile = profileName;
		this.secondaryProfile = secondaryProfile;
		this.dataSource = dataSource;
		variables = variableTable;
		profile = (ViewElement) ProfileManager.getInstance().findElement(listProfile);
		altProfile = (ViewElement) ProfileManager.getInstance().findElement(secondaryProfile);

		if(typeface == null) {
			final ThemeSettings settings = ThemeSettings.getInstance();
			typeface = settings.loadFont(portlet.getAssets());
		}
		rtl = Language.getInstance().isEnabled();

	}

	private View.OnTouchListener createTouchListener(final int rowIndex) {
		return new RowTouchListener(this, rowIndex);
	}

	private ViewElement copyProfile(final Row row, final int index,
							   ViewElement parent, ViewElement parentCopy) {
		// Type, name, style and text are copied by reference, while the children vector and child
		// nodes are new, so the shared profile is left unchanged. The result is written into
		// parentCopy; the return value is null.
		parentCopy.type = parent.type;
		parentCopy.name = parent.name;
		parentCopy.style = parent.style;
		parentCopy.text = parent.text;

		// "#column" texts are bound to the row's value of that column
		if(parent.text != null && parent.text.trim().startsWith("#")) {
			// Every '#' is removed, not just the first. For example, "#imgLogo" reads column
			// imgLogo and sets hasImage, while "#title" only binds the text.
			String value = parent.text.replace("#", "");
			parentCopy.text = row.getValue(value);
			if(value.startsWith("img"))
				parentCopy.hasImage = true;
		}
		if(parent.children != null && parent.children.size() > 0) {
			parentCopy.children = new Vector();
			for(int c = 0; c < parent.children.size(); c++) {
				ViewElement childCopy = new ViewElement();
				parentCopy.children.addElement(childCopy);
				copyProfile(row, index, (ViewElement) parent.children.elementAt(c), childCopy);
			}
		}
		return null;
	}

	private void attachTouchListener(final View view, final View.OnTouchListener touchListener) {
		// TextViews get the listener directly. A ViewGroup with children gets it on itself and
		// each child is visited, while other views and empty groups get none.
		if(TextView.class.isAssignableFrom(view.getClass())) {
			view.setOnTouchListener(touchListener);
		} else if(ViewGroup.class.isAssignableFrom(view.getClass())) {
			final ViewGroup vg = (ViewGroup) view;
			for(int i = 0; i < vg.getChildCount(); i++) {
				view.setOnTouchListener(touchListener);
				attachTouchListener(vg.getChildAt(i), touchListener);
			}
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int i) {
		return dataSource.getRowAt(i);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Row row = dataSource.getRowAt(position);

		View rowView;
		// Without a resolved profile and without a "#column" profile name, the row falls back to a
		// plain TextView showing the value at column 1.
		if(profile == null && !listProfile.startsWith("#")) {
			Logger.log(">>> List profile is not set ");
			String data = row.getValue(1);
			TextView tv = new TextView(getContext());
			rowView = tv;
			tv.setText(data);
			if(AppViewer.getMinDimension() > 720)
				tv.setTextSize(28);
		} else {
			ViewElement profileToDraw = profile;
			// The later checks override earlier ones. A "#column" main profile replaces the
			// alternate choice on every row. A "#column" secondary profile then replaces it again
			// on odd rows, such as position 3, when no fixed alternate exists.
			boolean useAlt = position % 2 != 0;
			if(altProfile != null && useAlt) {
				profileToDraw = altProfile;
			}
			if(profile == null) {
				String profileName = row.getValue(listProfile.replace("#", ""));
				profileToDraw = (ViewElement) ProfileManager.getInstance().findElement(profileName);
			}
			if(useAlt && altProfile == null && secondaryProfile.startsWith("#")) {
				String profileName = row.getValue(secondaryProfile.replace("#", ""));
				profileToDraw = (ViewElement) ProfileManager.getInstance().findElement(profileName);
			}
			final LinearLayout ll = new LinearLayout(portlet);
			rowView = ll;

			ViewElement rowProfile = new ViewElement();
			copyProfile(
					row, position, profileToDraw, rowProfile
			);
			if(AppViewer.computeInitState() != 3)
				((LinearLayout) rowView).setGravity(Gravity.RIGHT);
			// The screen size is passed in dp, converted from the portlet's pixel size.
			PageBuilder.buildLayout(
				ll, rowProfile,
				CommonUtils.pxToDp(
					portlet, portlet.getScreenWidth()), CommonUtils.pxToDp(portlet, portlet.getScreenHeight()),
				0, variables, portlet, position, null
			);

			final View.OnTouchListener touchListener = createTouchListener(position);
			attachTouchListener(rowView, touchListener);
		}


		return rowView;
	}

	@Override
	public void remove(Object object) {

		// The argument must be an Integer list position, or the cast throws ClassCastException.
		// The position is turned into the row's id for removeRow, and count is lowered to keep
		// getCount in step before the list is invalidated.
		final int id = (Integer) object;
		Row row = dataSource.getRowAt(id);
		dataSource.setAutoSave(true);
		final int row2 = row.getRowId();
		dataSource.removeRow(row2);
		count--;
		notifyDataSetInvalidated();
		listView.invalidate();

	}
	
	/**
	 * Holds the last view that received ACTION_DOWN, set by RowTouchListener.
	 */
	public View touchedView;
}
