package saba.portlets;

import android.os.Bundle;

import compat.ui.graphics.Image;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.transparent.cotainer.MultiTouchImageView;

/**
 * Page that shows one image that can be zoomed with two fingers.
 */
public abstract class SabaImagePage extends TransparentPortlet {
	protected Image image;

	public SabaImagePage() {
		super(null);
	}

	/** loads the page's image into the image field */
	protected abstract void refreshImage();

	/** width the image is fitted to */
	public int computeScale() {
		return getDisplayWidth();
	}

	@Override
	protected void initPortlet(Bundle savedInstance) {
		super.initPortlet(savedInstance);
		if (pageLayout != null) {
			refreshImage();
			MultiTouchImageView imageView = new MultiTouchImageView(this);
			if (image != null) {
				imageView.setImage(image);
				imageView.fitToBounds(true, computeScale(), getDisplayHeight());
			}
			pageLayout.addView(imageView);
		}
	}
}
