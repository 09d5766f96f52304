package exir.pageManager;

import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {
	final FormBuilder owner;

	ImageClickListener(FormBuilder formbuilder) {
		owner = formbuilder;
	}

	@Override
	public void onClick(View view) {
		owner.page.clickedImage = (ImageView) view;
		owner.startCamera();
	}
}
