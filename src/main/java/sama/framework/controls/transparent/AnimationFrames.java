package sama.framework.controls.transparent;

import compat.mobile.ui.Graphics;
import compat.mobile.ui.Image;
import sama.framework.misc.Rect2;

public class AnimationFrames {
	public static Image topImage, bottomImage;

	public static int lastFrame, frameCount;

	public AnimationFrames(Graphics g, Rect2 cg, Image toImage) {

	}
}
