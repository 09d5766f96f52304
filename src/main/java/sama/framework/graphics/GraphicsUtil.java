package sama.framework.graphics;

/**
 * Utility functions for drawing and capturing images.
 */
public class GraphicsUtil {
	/**
	 * Always returns null.
	 */
	public static compat.midp.lcdui.Image createBuffer(int transform,
			compat.midp.lcdui.Image image, int x, int y) {

		return null;
	}

	/**
	 * Does nothing.
	 */
	public static void drawBuffer(compat.midp.lcdui.Graphics graphics, int transform,
			int width, int height, compat.midp.lcdui.Image buffer, int x, int y) {
		
	}

	/**
	 * Always returns null.
	 */
	public static compat.midp.lcdui.Image createBufferCopy(int transform,
			compat.midp.lcdui.Image image, int x, int y) {
		return null;
	}
}
