/*
 * Declares the contract for text renderers: subclasses encode text into short code arrays, measure
 * them and draw them centred or with an extra offset.
 */
package sama.framework.text;

import compat.ui.graphics.Graphics;
import compat.ui.graphics.Image;

import android.graphics.Typeface;

public abstract class BaseTextRenderer {
    public Typeface typeface;
    public int textSize;
    protected int[] charWidths;
    protected int lineHeight;
    protected Image measurer = null;
    private int mode;

    /**
     * Both constructors store measurerKey as the mode that getMode returns, then call
     * onModeChanged, which runs in a subclass before that subclass's field initializers.
     */
    public BaseTextRenderer(byte measurerKey) {
        mode = measurerKey;
        onModeChanged(0);
    }

    public BaseTextRenderer(int initialMode, byte measurerKey) {
        mode = measurerKey;
        onModeChanged(initialMode);
    }

    public int getMode() {
        return mode;
    }

    public abstract int measure(short[] encoded);

    public void onModeChanged(int mode) {
    }

    public abstract short[] encodeString(String target);

    public abstract short[] encodeBuffer(StringBuffer buffer);

    public abstract int drawCentered(Graphics g, int x, int y, short[] encoded);

    public abstract int drawExtra(Graphics g, int x, int y, short[] encoded);
}
