/*
 * A plain holder for a node's position, size, caption, and visible and italic flags, all set once
 * by the constructor.
 */
package sama.framework.controls.node;

public class NodeStyle {
	public int startX, startY, width, height;
	public boolean visible, italic;
	public String caption;

	public NodeStyle(int startX, int startY, int width, int height,
			String caption, boolean visible, boolean italic) {
		this.visible = visible;
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;
		this.caption = caption;
		this.italic = italic;
	}

}
