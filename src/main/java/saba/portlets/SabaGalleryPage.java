package saba.portlets;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.transparent.cotainer.ListContainer;

/**
 * Page that shows a grid of images; the items of the gallery are kept in itemList.
 */
public abstract class SabaGalleryPage extends TransparentPortlet {
	public ListContainer itemList;

	public SabaGalleryPage() {
		super(null);
	}

	protected void initGallery() {
		itemList = new ListContainer(getModel(), null, null, null);
	}
}
