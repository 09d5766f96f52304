package sama.framework.controls.transparent;

import compat.ui.graphics.Image;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.islamic.TimeOfDay;

/**
 * A scrollable item contained in an item container.
 * 
 * @see ItemContainer
 */
public class ScrollableItem extends TextFieldControl {

	/**
	 * Creates a new item.
	 * 
	 * @param container
	 *            An item reference to the parent container.
	 * @param key
	 *            The key of the item.
	 * @param textChars
	 *            The label of the item.
	 * @param time
	 *            The time of day.
	 * @param img
	 *            An image for the item.
	 */

	public ScrollableItem(ItemContainer container, String key, short[] textChars, TimeOfDay time, Image img) {
		// Only textChars reaches TextFieldControl; container, key, time and img are not stored
		// here.
		super(textChars);
	}

}
