/*
 * On click, records the tapped ImageView on the owner's page first and then starts the camera with
 * the stored value.
 */
package exir.pageManager;

import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {
	final FormBuilder owner;
	final String value;

	ImageClickListener(FormBuilder formbuilder, String s) {
		owner = formbuilder;
		value = s;
	}

	@Override
	public void onClick(View view) {
		owner.page.imageView = (ImageView) view;
		owner.startCamera(value);
	}
}
