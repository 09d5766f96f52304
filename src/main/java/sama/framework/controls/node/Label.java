package sama.framework.controls.node;

import android.graphics.Bitmap;

import compat.ui.graphics.Image;
import sama.framework.arabic.ArabicCodecA;

/**
 * A simple label.
 */
public class Label {

	/** The default weight. */
	public static int defaultWeight = 1;

	/** The text. */
	public String text;

	public int level, weight, spacing;

	/** The text chars. */
	protected short[] textChars = null;

	/** The back image. */
	protected Image backImage = null;

	/** The key. */
	private String key = null;

	/** The image. */
	public Bitmap image;

	/** The priority. */
	private int priority = -1;

	/**
	 * Instantiates a new label.
	 * 
	 * @param level
	 *            the level
	 * @param text
	 *            the text
	 */
	public Label(int level, String text) {
		this.textChars = null;
		this.text = text;
		this.key = null;
		this.level = level;
	}

	/**
	 * Priority defaults to -1, the same value as the field initializer.
	 */
	public Label(int level, String key, short[] textChars, String text) {
		this(level, key, textChars, text, -1);
	}

	public Label(int level, String key, short[] textChars, String text,
			int priority) {
		this.textChars = textChars;
		this.text = text;
		setKey(key);
		this.level = level;
		setPriority(priority);
	}

	public void setPriority(int priority) {
		this.priority = priority;

	}

	public void setKey(String key) {
		// Strips one leading slash, so "/a/b" is stored as "a/b"; null is stored unchanged.
		this.key = key != null && key.startsWith("/") ? key.substring(1, key
				.length()) : key;

	}

	public short[] getTextChars() {
		// Without preset chars the text is encoded again on every call; the result is not cached.
		return this.textChars == null ? ArabicCodecA.selectMeasurer()
				.encodeString(this.text) : this.textChars;
	}

	public String getKey() {
		return this.key;
	}

	@Override
	public String toString() {
		return this.text;
	}
}
