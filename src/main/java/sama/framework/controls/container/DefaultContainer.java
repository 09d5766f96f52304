/*
 * An item container built from a canvas and bounds, which passes null for the parent's two
 * remaining constructor arguments.
 */
package sama.framework.controls.container;

import compat.ui.graphics.Graphics;

import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.misc.Rect2;

public class DefaultContainer extends ItemContainer {
	public DefaultContainer(Graphics canvas, Rect2 bounds) {
		super(canvas, bounds, null, null);
		
	}
}
