package sama.framework.graphics;

import sama.framework.misc.Rect2;

/**
 * Clip region that remembers the last clip rect to restore.
 */
public class ClipRegion {
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;

	private compat.ui.graphics.Graphics graphics;

	/**
	 * Clip region that remembers the last clip rect to restore.
	 * 
	 * @param graphics
	 */
	public ClipRegion(compat.ui.graphics.Graphics graphics) {
		this.graphics = graphics;
	}

	/**
	 * Restore the last recorded clip rect that was set by setClip method.
	 */
	public void restoreClip() {
		// Before any successful setClip the saved rect is all zeros.
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * Set clip.
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return true if clip has width and height.
	 */
	public boolean setClip(int x, int y, int width, int height) {
		// A zero width or height returns false and leaves both the graphics clip and the saved
		// rect untouched, so restoreClip still goes back to the earlier saved rect.
		if (width * height == 0) {
			return false;
		} else {
			// Only the clip in force just before the latest successful call is saved, so nested
			// calls overwrite it and restoreClip undoes one level.
			clipX = graphics.getClipX();
			clipY = graphics.getClipY();
			clipWidth = graphics.getClipWidth();
			clipHeight = graphics.getClipHeight();
			graphics.setClip(x, y, width, height);
		}

		return true;
	}

	/**
	 * Set clip.
	 * 
	 * @param clipRect
	 * @return true if clip has width and height.
	 */
	public boolean setClip(Rect2 clipRect) {
		return setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
	}
}
