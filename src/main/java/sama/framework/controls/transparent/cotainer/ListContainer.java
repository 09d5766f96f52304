/*
 * Keeps Label items in a Vector and forwards adapter, focus and selection calls to an Android
 * ListView. Count, item lookup and the selected item all come from the Vector, while the ListView
 * only shows them. selectPosition stores the index locally and moves the view, and getSelected
 * reads that index back. The callback hooks have empty bodies.
 */
package sama.framework.controls.transparent.cotainer;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Vector;

import compat.ui.graphics.Graphics;
import compat.ui.graphics.Image;
import sama.framework.app.PortletCallback;
import sama.framework.controls.node.Label;
import sama.framework.misc.Rect2;

public class ListContainer extends ItemContainer implements PortletCallback {
	public static boolean focusable;
	public int selectedRow;
	protected boolean multiSelect = false;
	protected Vector items2 = new Vector();
	private ListView listView;
	public static int listLimit;
	public static int scrollY;
	private int selectedPosition = 0;

	public ListContainer(Graphics gc, Rect2 rect, Image image, Image mask) {
		super(gc, rect, image, mask);
	}
	/**
	 * The text renderer and track image are accepted but not passed on; only gc, rect, image and
	 * mask reach the superclass.
	 */
	public ListContainer(Graphics gc, Rect2 rect, sama.framework.text.BaseTextRenderer textRenderer, Image image, Image trackImage, Image mask) {
		super(gc, rect, image, mask);
	}

	/**
	 * Calls that use the ListView need it set here or through setListView, because the graphics
	 * constructors leave it unset.
	 */
	public ListContainer(ListView listView) {
		setListView(listView);
	}

	public void setAdapter(ArrayAdapter adapter) {
		listView.setAdapter(adapter); 
	}
	
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void addItem(Label item) {
		items2.addElement(item);
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}
	@Override
	public int getCount() {
		return items2 != null ? items2.size() : 0;
	}
	@Override
	public void onDrag(int xPos, int yPos) { }
	public void setItemsCanFocus(boolean f) {
		listView.setItemsCanFocus(f);
	}

	@Override
	public void onRefresh() { 
	}

	public Label getItemAt2(int index) {
		// Vector.elementAt throws for an index outside 0..size-1, so callers must check against
		// getCount.
		return items2 != null ? (Label) items2.elementAt(index) : null;
	}

	public void onItemClick(int position) { }

	public void selectPosition(int position) {
		// The index is stored whatever the ListView does with it, so getSelectedPosition reports
		// the requested position.
		selectedPosition = position;
		listView.setSelection(position);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public Label getSelected() {
		// Returns null once the index reaches the size, for example selectedPosition 3 with three
		// items.
		return items2 != null && items2.size() > selectedPosition ? (Label) items2.elementAt(selectedPosition) : null; 
	}
	public void onRelease() { }
}
