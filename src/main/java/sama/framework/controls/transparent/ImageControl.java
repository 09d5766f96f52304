/*
 * Shows one image in a form layout as an ImageView, loaded through ImageLoader either as a wrapped
 * resource or from a path. getScaledImage loads the image lazily, caches it, crops it when it is
 * larger than the usable screen, and writes its height into the inherited state rect so getHeight
 * can report it. While the exit dialog flag is set, the image is reloaded on each call and
 * bypasses the cache.
 */
package sama.framework.controls.transparent;

import android.widget.ImageView;
import android.widget.LinearLayout;

import compat.ui.graphics.Image;
import sama.framework.app.AppViewer;
import sama.framework.app.ExitDialogs;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.command.CommandQueue;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.Rect2;

public class ImageControl extends BaseControl {
	
	private Image cachedImage;
	private final String path;
	private ImageView imageView;
	private final boolean byResource;

	public ImageControl(Image image) {
		this.cachedImage = image;
		this.path = "";
		this.byResource = false;
	}

	public ImageControl(String path) {
		this(path, false);

	}

	public ImageControl(String path, boolean byResource){
		this.path=path;
		this.byResource=byResource;
		state=new Rect2();
	}
	
	private Image loadImage() {
		return byResource ? ImageLoader.wrapObject(path)
				: ImageLoader.loadImage(path);
	}
	/**
	 * Usable height is screen height minus CommandQueue.getMode(). The crop only happens on the
	 * first load, so a later screen change does not re-crop the cached image.
	 */
	private Image getScaledImage() {
		if (ExitDialogs.exitDialogShown) {
			Image img = loadImage();

			state.height = img.getHeight();
			return img;
		}

		if (cachedImage == null) {
			cachedImage = loadImage();

			int screenWidth = AppViewer.getScreenWidth();
			int screenHeight = AppViewer.getScreenHeight()
					- CommandQueue.getMode();

			int imgWidth = cachedImage.getWidth();
			int imgHeight = cachedImage.getHeight();


			// If either side is too big, the image is cropped to 20 px narrower and 50 px shorter
			// than the usable area. For example, on a 480x800 area a 600x300 image is cropped with
			// bounds 460x750.
			if (imgWidth > screenWidth || imgHeight > screenHeight) {
				cachedImage=ImageLoader.cropImage(cachedImage, screenWidth-20, screenHeight-50);

			}

			state.height = cachedImage.getHeight();
		}

		return cachedImage;
	}


	@Override
	public void buildView(TransparentFormPortlet context, LinearLayout layout) {
		imageView = new ImageView(context);
		imageView.setImageDrawable(getScaledImage());
		layout.addView(imageView);
	}

	@Override
	public boolean canHandle(int x, int y) {

		// Never claims touch input at any point.
		return false;
	}
	
	@Override
	public int getHeight() {
		if (ExitDialogs.exitDialogShown) {
			Image img = loadImage();

			state.height = img.getHeight();
		} else {
			// Called only so that state.height is set before the base class reads it.
			getScaledImage();
		}

		return super.getHeight();
	}
}
