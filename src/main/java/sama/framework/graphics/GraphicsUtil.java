package sama.framework.graphics;

/**
 * Utility functions for drawing and capturing images.
 */
public class GraphicsUtil {
	/**
	 * Always returns null.
	 */
	public static compat.ui.graphics.Image createBuffer(int transform,
			compat.ui.graphics.Image image, int x, int y) {

		// None of the arguments are read, so callers must cope with a null buffer.
		return null;
	}

	/**
	 * Does nothing.
	 */
	public static void drawBuffer(compat.ui.graphics.Graphics graphics, int transform,
			int width, int height, compat.ui.graphics.Image buffer, int x, int y) {
		
	}

	/**
	 * Always returns null.
	 */
	public static compat.ui.graphics.Image createBufferCopy(int transform,
			compat.ui.graphics.Image image, int x, int y) {
		// As with createBuffer, the arguments are ignored.
		return null;
	}
}
