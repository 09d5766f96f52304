/*
 * Base holder for an indexed list of controls with a selected index and a dirty flag. Adding or
 * clearing marks the container dirty. The item list is created lazily on the first add, so the
 * count is zero before that. The lifecycle, drag and hit-test methods are empty defaults that
 * subclasses may override.
 */
package sama.framework.controls.transparent.cotainer;

import java.util.Vector;

import compat.ui.graphics.Graphics;
import compat.ui.graphics.Image;
import sama.framework.app.PortletCallback;
import sama.framework.controls.transparent.BaseControl;
import sama.framework.misc.Rect2;

public class ItemContainer {
	public boolean dirty = true;
	public int selectedIndex = 0;
	protected boolean enabled;
	protected Vector items = null;
	public static int counter;
	protected Rect2 viewport;
	public ItemContainer() { }
	public ItemContainer(Graphics gc, Rect2 rect, Image image, Image mask) {
		viewport = rect;
	}
	/**
	 * Requires at least one addItem, since items stays null until then, and a selectedIndex within
	 * range.
	 */
	public BaseControl getCurrent() {
		return (BaseControl) items.elementAt(selectedIndex);
	}
	public BaseControl getAt(int index) {
		return items != null ? (BaseControl) items.elementAt(index) : null;
	}

	public void attach(PortletCallback callback) {
	}
	public boolean isHit(int xPos, int yPos) {
		return false;
	}
	public void addItem(BaseControl item) {
		if (items == null) {
			items = new Vector();
		}
		items.addElement(item);
		dirty = true;
	}
	public int getCount() {
		return items != null ? items.size() : 0;
	}
	public void clear() {
		if (items != null) {
			items.removeAllElements();
		}
		selectedIndex = 0;
		dirty = true;
	}
	/**
	 * Scans every item and keeps the last match, so duplicate ids select the later one. With no
	 * match the index falls back to 0. Like getCurrent, it needs items to exist.
	 */
	public void selectById(int itemId) {
		int n = items.size();
		selectedIndex = 0;
		for (int i = 0; i < n; i++) {
			if (itemId == ((BaseControl) items.elementAt(i)).controlId) {
				selectedIndex = i;
			}
		}
	}
	public void onStart() { }
	public void onStop() { }
	public void enable() {
		enabled = true;
	}
	public void onDrag(int xPos, int yPos) { }
	public BaseControl getItemAt(int index) { return null; }
	public Rect2 getViewport() { return viewport; }
	public void onRefresh() { }
	public boolean isEditable() { return false; }
}
