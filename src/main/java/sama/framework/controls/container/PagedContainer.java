package sama.framework.controls.container;

import compat.ui.graphics.Graphics;

import sama.framework.controls.transparent.cotainer.ListContainer;
import sama.framework.misc.Rect2;
import sama.framework.text.BaseTextRenderer;

public class PagedContainer extends ListContainer {

	/**
	 * Instantiates a new paged container.
	 * 
	 * @param canvas
	 *            the canvas
	 * @param bounds
	 *            the bounds
	 * @param style
	 *            the text renderer
	 */
	public PagedContainer(Graphics canvas, Rect2 bounds,
			BaseTextRenderer style) {
		// Only canvas and bounds reach ListContainer; its two trailing arguments are always null
		// here.
		super(canvas, bounds, null, null);
	}

}
