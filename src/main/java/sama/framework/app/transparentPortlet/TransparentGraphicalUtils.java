package sama.framework.app.transparentPortlet;

import compat.ui.graphics.Graphics;
import compat.ui.graphics.Image;
import sama.framework.misc.Rect2;

/**
 * The skin of the transparent pages: screen size, theme colours and the images the
 * pages are painted with (background, bottom bar, soft-key buttons).
 */
public abstract class TransparentGraphicalUtils {
	protected int screenWidth;
	protected int screenHeight;
	protected int primaryColor;
	protected int contentTop;
	public int defaultColor;
	protected Rect2 viewRect;
	protected Image screenImage;
	protected Image backBuffer;
	protected Image bottomBar;
	protected Image leftButton;
	protected Image rightButton;
	protected boolean smallScreen;
	protected boolean largeScreen;

	public abstract void drawTitle(Graphics g, short[] title);

	public abstract int getBackgroundColor();

	public abstract void loadBottomBar();

	public abstract void loadButtonImages();

	public Image getBackgroundImage() {
		return screenImage;
	}

	public void reset() {
		bottomBar = null;
		leftButton = null;
		rightButton = null;
	}

	public void restore() {
		loadBottomBar();
		loadButtonImages();
	}
}
