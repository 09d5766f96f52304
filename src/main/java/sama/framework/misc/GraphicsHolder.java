/*
 * Graphics subclass; setGraphics ignores its argument, getGraphics returns the holder itself.
 */
package sama.framework.misc;

import compat.ui.graphics.Graphics;

public class GraphicsHolder extends Graphics {
    public void setGraphics(Graphics graphics) {

    }

    public Graphics getGraphics() {
        return this;
    }
}
