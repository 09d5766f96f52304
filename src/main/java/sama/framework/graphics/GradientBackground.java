/*
 * Builds a rectangular, top-to-bottom linear gradient drawable with rounded corners. A chainable
 * setter turns a 0–100 transparency percentage into an alpha value.
 */
package sama.framework.graphics;

import android.graphics.drawable.GradientDrawable;

public class GradientBackground extends GradientDrawable {

    public GradientBackground(int[] gradientColors, int radius) {
        super(Orientation.TOP_BOTTOM, gradientColors);
        try {
            setShape(RECTANGLE);
            setGradientType(GradientDrawable.LINEAR_GRADIENT);
            setCornerRadius(radius);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public GradientBackground setTransparency(int alpha){
    	// Integer math: transparency 25 gives 255 - 6375/100 = 255 - 63 = 192; 0 stays opaque
    	// (255) and 100 gives 0.
    	setAlpha(255 - (alpha * 255 / 100));
    	
    	return this;
    }
}
