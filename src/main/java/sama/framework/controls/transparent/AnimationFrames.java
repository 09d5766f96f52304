/*
 * Holds static top and bottom images and frame counters; the constructor ignores its arguments.
 */
package sama.framework.controls.transparent;

import compat.ui.graphics.Graphics;
import compat.ui.graphics.Image;
import sama.framework.misc.Rect2;

public class AnimationFrames {
	public static Image topImage, bottomImage;

	public static int lastFrame, frameCount;

	public AnimationFrames(Graphics g, Rect2 cg, Image toImage) {

	}
}
