/*
 * Describes an image by its path, name, size and padding, and loads it at construction through the
 * image loader. The alias starts as null and the index starts at -1.
 */
package sama.framework.controls.node;

import compat.ui.graphics.Image;
import sama.framework.graphics.ImageLoader;

public class ImageSource {
	public String path, name, alias;
	public int width, height, padding, index;
	public Image image = null;

	public ImageSource(String path, int width, String name, int height,
			int padding) {
		this.path = path;
		this.width = width;
		this.name = name;
		this.height = height;
		this.padding = padding;
		this.alias = null;
		this.index = -1;
		this.image = loadImage();
	}

	/**
	 * Skips the loader when no path is given, so the image stays null.
	 */
	private Image loadImage() {
		Image image = null;
		if (this.path != null) {
			image = ImageLoader.loadImage(this.path);
		}
		return image;
	}
}
