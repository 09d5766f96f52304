/*
 * Builds a list page once the base onPostCreate has made the default layout. showList creates a
 * ListView and wraps it in a ListContainer that the subclass fills in populate. It then gives the
 * container an adapter built from each item's getItemAt2 value. A click first marks the clicked
 * position in the container, then sends a command carrying the page's portlet id to onCommand.
 */
package sama.framework.app.transparentPortlet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Vector;

import sama.framework.command.Command;
import sama.framework.controls.transparent.cotainer.ListContainer;

/**
 * Transparent page that shows a list of Labels; the page fills the list in populate(),
 * a click selects the item and runs the page's default command.
 */
public abstract class TransparentListPortlet extends TransparentPortlet {
	public ListContainer listContainer;
	protected short[] listTitle;

	public TransparentListPortlet() {
		// Passing null sets titleChars to null, so createPageLayout adds no title bar.
		super(null);
	}

	public TransparentListPortlet(short[] title) {
		super(title);
		listTitle = title;
	}

	protected abstract void populate(ListContainer listContainer);

	@Override
	protected void onPostCreate(Bundle savedInstance) {
		super.onPostCreate(savedInstance);
		// pageLayout stays null when the page set up its own content or turned off
		// useDefaultLayout; then no list is built.
		if (pageLayout != null) {
			showList();
		}
	}

	protected void showList() {
		ListView listView = new ListView(this);
		listContainer = new ListContainer(listView);
		populate(listContainer);

		int count = listContainer.getCount();
		// The labels are collected after populate has run, so the adapter sees every item the
		// subclass added.
		Vector labels = new Vector(count);
		for (int i = 0; i < count; i++) {
			labels.addElement(listContainer.getItemAt2(i));
		}
		listContainer.setAdapter(createListAdapter(labels, null, null, 0, 0, 0, 0));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selection is stored before onCommand runs, so the command handler can read
				// the clicked row from listContainer.
				listContainer.selectPosition(position);
				onCommand(new Command(getPortletId(), (short[]) null));
			}
		});
		pageLayout.addView(listView);
	}
}
