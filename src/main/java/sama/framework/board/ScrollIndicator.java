/*
 * Draws a horizontal and a vertical scroll bar for a view whose content may be larger than the
 * view, each as a grey track with a dark thumb. The constructor fixes the geometry and scale
 * factors, and update(y, x) then draws only the bars whose content exceeds the view, placing each
 * thumb from a scroll position. Drawing goes to the graphics from AppViewer.getSharedState(), not
 * the one passed in.
 */
package sama.framework.board;

import compat.ui.graphics.Graphics;
import sama.framework.app.AppViewer;
import sama.framework.misc.Rect2;

public class ScrollIndicator {
	private final int originY;
	private final int originX;
	private Graphics graphics;
	private final int length;
	private final int breadth;
	private final int totalSize;
	private final int steps;
	private static int thickness = 4;
	private double ratio, unit;
	private int thumbSize;

	public ScrollIndicator(Graphics g, int originY, int originX, int length,
			int breadth, int totalSize, int steps) {
		graphics = AppViewer.getSharedState();
		this.originY = originY;
		this.originX = originX;
		this.length = length;
		this.breadth = breadth;
		this.totalSize = totalSize;
		this.steps = steps;
		// Horizontal scale is length over totalSize. Vertically, unit and thumbSize use breadth +
		// thickness over steps; e.g. breadth 196 and steps 400 give unit 0.5 and thumbSize 100.
		ratio = (double) this.length / (double) this.totalSize;
		int z = this.breadth + thickness;
		unit = (double) z / (double) steps;
		thumbSize = z * z / steps;
	}

	private void drawHorizontalTrack() {
		graphics.setColor(0xC1C1C1);
		Rect2 track = new Rect2(originX, originY + breadth - thickness, length
				- 1, thickness);
		track.drawTo(graphics);
		graphics.setColor(0x404040);
		track.drawOutline(graphics);
	}

	private void drawHorizontalThumb(int pos) {
		// Thumb width is length * ratio. Example: with length 200 and totalSize 400, a 100 px
		// thumb sits at originX + 100 for pos 0 and reaches originX at pos 200.
		int head = (int) (pos * ratio);
		graphics.setColor(0x404040);
		double x = (double) length * ratio;
		// the thumb is placed from the right edge towards the left
		head = originX - head + length - (int) x;
		if (head < originX)
			head = originX;
		graphics.fillRect(head, originY + breadth - thickness,
				(int) x - 1, thickness);
	}
	private void drawVerticalTrack() {
		graphics.setColor(0xC1C1C1);
		Rect2 track = new Rect2(originX, originY - 1, thickness, breadth);
		track.drawTo(graphics);
		graphics.setColor(0x404040);
		track.drawOutline(graphics);
	}

	private void drawVerticalThumb(int pos) {
		int head = (int) (pos * unit);
		graphics.setColor(0x404040);
		// Keeps the thumb from running past the bottom of the track.
		if (head + thumbSize > breadth)
			head = breadth - thumbSize;
		graphics.fillRect(originX, originY + head, thickness, thumbSize);
	}

	public void update(int y, int x) {
		// A bar is drawn only on the axis whose content is larger than the view.
		if (steps > breadth || totalSize > length) {
			if (steps > breadth) {
				drawVerticalTrack();
				drawVerticalThumb(y);
			}
			
			if (totalSize > length) {
				drawHorizontalTrack();
				drawHorizontalThumb(x);
			}
		}
	}
}
