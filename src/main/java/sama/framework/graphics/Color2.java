package sama.framework.graphics;

import android.graphics.Color;

/**
 * Wrapper class for color.
 */
public class Color2 {
    /**
     * These static fields are not final, so reassigning one changes the color for every later
     * reader.
     */
    public static Color2 RED = new Color2(Color.RED);
    public static Color2 WHITE = new Color2(Color.WHITE);
    public static Color2 GRAY = new Color2(Color.LTGRAY);

	private final int value;

	/**
	 * Create a color from an integer.
	 * 
	 * @param value
	 */
	public Color2(int value) {
		this.value = value;
	}

	public Color2 getAlternate() {
		return null;
	}

	/**
	 * Same int as given to the constructor, ARGB as in android.graphics.Color.
	 */
	public int getArgb() {
		return value;
	}
}
