/*
 * Fills a selectable list from a data source: run reads the page's defaultId, builds Label items
 * while finding the row to select, installs an adapter, and wires the click handler and
 * single-choice mode. buildItems must come first because it sets selectedIndex, which both adapter
 * branches and setSelection use.
 */
package exir.pageManager;

import java.util.Enumeration;
import java.util.Vector;

import exir.cache.DataSource;
import exir.cache.Row;
import exir.xml.XmlNode;
import sama.framework.controls.node.Label;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.misc.CommonUtils;

class LoadRunnable implements Runnable {
	final FormBuilder owner;
	final DataSource items;
	final String valueField;
	final String labelField;
	final String labelKey;
	final SelectableListView list;
	final String defaultLabel;
	final int paddingLeft;
	final int paddingRight;
	final int spacing;
	final XmlNode listener;
	/**
	 * Position among the kept items of the row whose id equals the default id, or 0 when none
	 * matches.
	 */
	private int selectedIndex;

	LoadRunnable(FormBuilder formbuilder, DataSource datasource, String s,
			String s1, String s2, SelectableListView selectablelistview,
			String s3, int i, int j, int k, XmlNode xmlnode) {
		owner = formbuilder;
		items = datasource;
		valueField = s;
		labelField = s1;
		labelKey = s2;
		list = selectablelistview;
		defaultLabel = s3;
		paddingLeft = i;
		paddingRight = j;
		spacing = k;
		listener = xmlnode;
	}

	// the id comes from the column named by s1, the shown text from the one named by s
	private Vector buildItems(DataSource datasource, String s, String s1, int i) {
		int j = datasource.indexOfField(s);
		int k = datasource.indexOfField(s1);
		datasource.getRowCount();
		Vector vector = new Vector();
		selectedIndex = 0;
		Enumeration enumeration = datasource.rowEnumeration();
		int i1 = 0;
		do {
			if (!enumeration.hasMoreElements())
				break;
			Row row = (Row) enumeration.nextElement();
			int j1;
			try {
				// Rows whose id value does not parse as an integer are skipped without counting,
				// so positions cover kept rows only. Example: ids "3", "x", "12" with default 12
				// give two labels and selectedIndex 1.
				j1 = Integer.valueOf(row.getValue(k));
			} catch (NumberFormatException e) {
				continue;
			}
			if (i == j1)
				selectedIndex = i1;
			s = row.getValue(j);
			vector.addElement(new Label(j1, s));
			i1++;
		} while (true);
		return vector;
	}

	@Override
	public void run() {
		String s = owner.pageDef.getValue(owner, "defaultId");
		int i = -1;
		// A missing defaultId leaves -1 as the id matched against rows.
		if (s != null)
			i = CommonUtils.parseIntOr(s, -1);
		Vector vector = buildItems(items, valueField, labelField, i);
		// With a non-empty label key and a portlet view, the adapter is built from the data source
		// itself and the Label vector goes unused; otherwise the page builds an adapter from the
		// vector.
		if (labelKey != null && labelKey.length() > 0
				&& owner.page.portletView != null)
			list.setAdapter(owner.page.portletView.createAdapter(list, null, labelKey,
					defaultLabel != null ? defaultLabel : "", items, owner.variables,
					paddingLeft, paddingRight, selectedIndex, spacing));
		else
			list.setAdapter(owner.page.createListAdapter(vector, labelKey,
					defaultLabel != null ? defaultLabel : "", paddingLeft,
					paddingRight, selectedIndex, spacing));
		list.setOnItemClickListener(new ItemClickHandler(this));
		list.setItemsCanFocus(true);
		list.setChoiceMode(1);
		list.setSelection(selectedIndex);
	}
}
