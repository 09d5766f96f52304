/*
 * On long click, records the pressed ImageView on the owner's page, starts the camera with the
 * stored value and returns startCamera's result as whether the press was consumed.
 */
package exir.pageManager;

import android.view.View;
import android.widget.ImageView;

class ImageLongClickListener implements View.OnLongClickListener {
	final FormBuilder owner;
	final String value;

	ImageLongClickListener(FormBuilder formbuilder, String s) {
		owner = formbuilder;
		value = s;
	}

	@Override
	public boolean onLongClick(View view) {
		owner.page.imageView = (ImageView) view;
		return owner.startCamera(value);
	}
}
