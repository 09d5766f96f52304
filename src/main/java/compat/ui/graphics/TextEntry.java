package compat.ui.graphics;

/** A text waiting to be painted centred at x, y. */
public class TextEntry {
	public String text;
	public int x;
	public int y;
	public float size;
	public int tag;
	public boolean drawn;
}
