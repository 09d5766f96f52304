package sama.framework.app.transparentPortlet;

import android.os.Bundle;

import sama.framework.controls.transparent.ItemList;

/**
 * Transparent page that shows a tree of items in a scroll view.
 */
public abstract class TransparentTreePortlet extends TransparentPortlet {
	public ItemList tree;

	public TransparentTreePortlet(short[] title) {
		super(title);
	}

	public TransparentTreePortlet(ItemList tree) {
		super(null);
		this.tree = tree;
	}

	@Override
	protected void initPortlet(Bundle savedInstance) {
		super.initPortlet(savedInstance);
		if (pageLayout != null && tree != null) {
			pageLayout.addView(tree);
		}
	}
}
