/*
 * Keeps an ordered list of menu entries for a GridView and tracks which one is selected. Entries
 * are added one by one and the caller attaches an adapter. selectPosition moves both the stored
 * index and the grid, and getSelected then reads from the stored index rather than asking the
 * grid.
 */
package sama.framework.controls.transparent.cotainer;

import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.Vector;

import sama.framework.app.PortletCallback;
import sama.framework.controls.node.MenuItem2;

public class GridContainer extends ItemContainer implements PortletCallback {
	private int selectedIndex2 = 0;
	private GridView gridView;
	protected boolean enabled = false;
	public int pageIndex;
	protected Vector entries = new Vector();

	public GridContainer(GridView gridView) {
		setGridView(gridView);
	}

	public void setAdapter(ArrayAdapter adapter) {
		gridView.setAdapter(adapter); 
	}
	
	public void setGridView(GridView listView) {
		this.gridView = listView;
	}

	public void addEntry(MenuItem2 entry) {
		entries.addElement(entry);
	}

	@Override
	public int getCount() {
		return entries != null ? entries.size() : 0;
	}
	@Override
	public void onDrag(int xPos, int yPos) { }

	@Override
	public void onRefresh() { 
	}

	public MenuItem2 getEntryAt(int index) {
		return entries != null ? (MenuItem2) entries.elementAt(index) : null;
	}

	public void selectPosition(int index) {
		selectedIndex2 = index;
		gridView.setSelection(index);
	}

	public MenuItem2 getSelected() {
		// Returns null when the stored index is past the end, for example index 3 with three
		// entries.
		return entries != null && entries.size() > selectedIndex2 ? (MenuItem2) entries.elementAt(selectedIndex2) : null; 
	}
	
}
