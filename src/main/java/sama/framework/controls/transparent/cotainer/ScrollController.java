/*
 * Tracks a touch drag along one axis and runs the timing for the scroll on background threads.
 * hitTest starts a drag through startDrag, which first waits for any running ScrollTask and then
 * records the down point and the current position. checkDragThreshold marks a drag once the
 * pointer has moved more than 14 pixels. moveTo and updateScroll then work out velocity, reset the
 * timing origin when the direction flips, and start a ScrollTask if none is running. run waits up
 * to a second and then calls AppViewer.release, unless it was cancelled or suspended.
 */
package sama.framework.controls.transparent.cotainer;

import java.util.Vector;

import compat.ui.graphics.Image;
import sama.framework.app.AppViewer;
import sama.framework.controls.node.HitTester;
import sama.framework.controls.transparent.AnimationFrames;
import sama.framework.controls.transparent.BaseControl;
import sama.framework.controls.transparent.PlaceholderControl;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.Point;
import sama.framework.animation.CancelCheck;
import sama.framework.animation.SmoothProgress;

public class ScrollController extends HitTester implements Runnable, CancelCheck {
	protected int lastY;
	protected int direction;
	protected long lastTime;
	protected int startCoord;
	static Point lastPoint = null;
	static int maxVelocity = 50;
	public static int threshold = 20;
	public boolean cancelled;
	private Vector items;
	private boolean stopRequested;
	boolean running;
	private boolean stopped;
	private boolean busy;
	protected boolean dragging;
	private int position;
	private int flingIndex;
	private Point downPoint;
	private int downPos;
	private AnimationFrames selection;
	private boolean vertical;
	private float velocity;
	
	private static Image leftIcon = ImageLoader.loadImage(PlaceholderControl.defaultName);
	private static Image rightIcon = ImageLoader.loadImage(PlaceholderControl.defaultValue);

	protected void updateScroll(int xPos, int yPos, boolean incrementCounter) {
		int newDirection;
		if (vertical) {
			// The vertical branch works on x, for example downPos 0 and xPos 40 give velocity -40,
			// with direction 1 while x decreases.
			velocity = downPos - xPos;
			newDirection = xPos < lastY ? 1 : -1;
			// The origin is reset only on a real move that flips direction, for example lastY 100,
			// yPos 90 and direction 1 give direction -1 and startCoord 90.
			if (direction != newDirection && xPos != lastY && incrementCounter) {
				direction = newDirection;
				startCoord = xPos;
				lastTime = System.currentTimeMillis();
			}
			lastY = xPos;
		} else {
			velocity = yPos - downPoint.y;
			newDirection = yPos > lastY ? 1 : -1;
			if (direction != newDirection && yPos != lastY && incrementCounter) {
				direction = newDirection;
				startCoord = yPos;
				lastTime = System.currentTimeMillis();
			}
			lastY = yPos;
		}
		// Setting running before the thread starts keeps repeated moves from starting a second
		// task; ScrollTask clears the flag again.
		if (!running) {
			running = true;
			new Thread(new ScrollTask(this)).start();
		}
	}
	public void addItem(BaseControl item) {
		items.addElement(item);
		// Adding an item drops the cached selection frames and the fling index.
		selection = null;
		flingIndex = -1;
	}
	@Override
	public boolean check() {
		return stopped;
	}
	@Override
	public boolean hitTest(int x, int y) {
		startDrag(x,y);
		return super.hitTest(x, y);
	}
	public void waitForStop() {
		// Polls every 10 ms until the ScrollTask clears running, then resets AppViewer.
		if (running) {
			stopRequested = true;
			while (running) {
				SmoothProgress.pause(10);
			}
			stopRequested = false;
			AppViewer.reset();
		}
	}
	protected void startDrag(int xPos, int yPos) {
		// The running task must finish before the down point and start position are overwritten.
		waitForStop();
		downPoint = new Point(xPos, yPos);
		downPos = position;
		lastTime = System.currentTimeMillis();
		startCoord = yPos;
		lastY = yPos;
	}
	public void suspend() {
		waitForStop();
		// Setting stopped makes check return true, which ends the wait in run early; the loop then
		// spins until busy clears.
		stopped = true;
		while (busy) {
			SmoothProgress.pause(10);
		}
		stopped = false;
	}

	public void checkDragThreshold(int xPos, int yPos) {
		if (downPoint != null) {
			if (vertical) {
				// Vertical mode measures movement on x and the other mode on y, and both need more
				// than 14 pixels.
				if (Math.abs(downPoint.x - xPos) > 14) {
					dragging = true;
					moveTo(xPos, yPos);
				}
			} else if (Math.abs(downPoint.y - yPos) > 14) {
				dragging = true;
				moveTo(xPos, yPos);
			}
		}
	}
	protected void moveTo(int xPos, int yPos) {
		updateScroll(xPos, yPos, true);
	}
	@Override
	public void run() {
		if (cancelled) {
			busy = false;
			return;
		}
		// waits up to a second, ending early once suspended
		SmoothProgress.waitUntil(1000, this);
		if (stopped) {
			busy = false;
			return;
		}
		AppViewer.release();
		busy = false;
	}
}
