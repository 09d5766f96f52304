/*
 * Holds one menu entry: an id, a label, an optional pre-encoded title, a resource key, an icon and
 * a checked state with its check icon path. The full constructor strips the key's leading slash,
 * loads the icon and sets the index. The checkable variants chain to it and then override the
 * checked flag and the check icon path. getTitle falls back to encoding the label when no title
 * array was supplied.
 */
package sama.framework.controls.node;

import android.graphics.Bitmap;

import compat.ui.graphics.Image;
import sama.framework.arabic.ArabicCodecA;
import sama.framework.graphics.ImageLoader;

/**
 * The Class MenuItem.
 */
public class MenuItem2 {

	public int itemId;
	public boolean enabled = true;
	public String label;
	protected short[] title;
	public static int defaultState = 1;
	private String resourceKey;
	private int index = -1;
	/**
	 * Stays true for items built without a checked argument. The checkable constructors turn a
	 * null argument into false.
	 */
	private boolean checked = true;
	private String checkIconPath = "/check.png";
	protected Bitmap icon;

	/**
	 * A placeholder item that is disabled and whose label is a single space. The empty icon string
	 * skips the file loader and goes to base64 decoding instead.
	 */
	public MenuItem2() {
		this(0, null, null, null, -1, "");
		enabled = false;
		label = " ";
	}

	/**
	 * Instantiates a new menu item.
	 * 
	 * @param itemId
	 *            the item id
	 * @param label
	 *            the label
	 */
	public MenuItem2(int itemId, String label) {
		this.title = null;
		this.label = label;
		this.resourceKey = null;
		this.itemId = itemId;
	}

	public MenuItem2(int itemId, String resourceKey, short[] title,
			String label, int index, String icon) {
		this.title = title;
		this.label = label;
		setResourceKey(resourceKey);
		// A non-empty string with a dot after its first character is treated as a file name, for
		// example "icon.png", where the dot is at index 4. A leading dot, an empty string or null
		// goes to base64 decoding.
		if (icon != null && icon.length() > 0 && icon.indexOf(".") > 0) {
			this.icon = ImageLoader.loadBitmapDefault(icon);
		} else {
			this.icon = ImageLoader.decodeBase64(icon);
		}
		this.itemId = itemId;
		setIndex(index);

	}

	/**
	 * Instantiates a new checkable menu item.
	 * 
	 * @param checked
	 *            the checked state, false when null
	 * @param checkIconPath
	 *            the check icon, "checked.png" when null or empty
	 */
	public MenuItem2(int itemId, String resourceKey, short[] title,
			String label, int index, String icon, Boolean checked,
			String checkIconPath) {
		this(itemId, resourceKey, title, label, index, icon);
		this.checked = checked == null ? false : checked;
		// A null or empty argument falls back to "checked.png", while the field's own default is
		// "/check.png".
		this.checkIconPath = checkIconPath == null || checkIconPath.length() == 0 ? "checked.png"
				: checkIconPath;
	}

	public MenuItem2(int itemId, String resourceKey, short[] title,
			String label, String icon) {
		this(itemId, resourceKey, title, label, -1, icon);

	}

	public MenuItem2(int itemId, String resourceKey, short[] title,
			String label, String icon, Boolean checked, String checkIconPath) {
		this(itemId, resourceKey, title, label, icon);
		this.checked = checked == null ? false : checked;
		this.checkIconPath = checkIconPath == null || checkIconPath.length() == 0 ? "checked.png"
				: checkIconPath;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/** Stores the key without a leading slash. */
	public void setResourceKey(String resourceKey) {
		this.resourceKey = resourceKey != null && resourceKey.startsWith("/") ? resourceKey
				.substring(1, resourceKey.length()) : resourceKey;
	}

	/**
	 * When no title array was given, this encodes the label on every call and does not cache the
	 * result.
	 */
	public short[] getTitle() {
		return this.title == null ? ArabicCodecA.selectMeasurer().encodeString(
				label) : title;
	}

	public Bitmap getIcon() {
		return this.icon;
	}

	public Boolean getChecked() {
		return this.checked;
	}

	public Image getCheckIcon() {
		return ImageLoader.loadImage(this.checkIconPath);

	}

	@Override
	public String toString() {
		return label;
	}
}
