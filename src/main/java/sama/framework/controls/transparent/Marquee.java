package sama.framework.controls.transparent;

import java.io.IOException;

import compat.ui.graphics.Graphics;
import compat.ui.graphics.Image;
import sama.framework.animation.CancelCheck;
import sama.framework.animation.LinearProgress;
import sama.framework.animation.SmoothProgress;
import sama.framework.app.ExitDialogs;
import sama.framework.app.StreamUtils;
import sama.framework.graphics.GraphicsUtil;
import sama.framework.misc.Rect2;
import sama.framework.text.BaseTextRenderer;

/**
 * Creates a small moving banner which scrolls a single line of text.
 */
public class Marquee implements Runnable, CancelCheck{

	public Rect2 bounds; 
	public boolean running = false;
	private int delay = 500;
	private boolean showTicks = true; 
	private int color, borderColor; 
	private short[] textChars; 
	private Checkable listener; 
	private Image textImage, tickImage;
	private Graphics canvas;
	private BaseTextRenderer textLayout;
	private boolean reverse, showBorder, stopping = false;
	private Thread thread;
	
	/**
	 * Creates a new <code>Marquee</code> item.
	 * 
	 * @param canvas The canvas referencing the current graphics context.
	 * @param r A rectangle defining X0,Y0,Width and Height.
	 * @param color The background color.
	 * @param textBuffer A <code>StringBuffer</code> to render.
	 * @param l The <code>BaseTextRenderer</code> with style and font preferences.
	 * @param checkableListener A checkable listener which stops the marquee when checked.
	 */
	public Marquee(Graphics canvas, Rect2 r, int color,
			StringBuffer textBuffer, BaseTextRenderer l,
			Checkable checkableListener) {
		super();
		this.canvas = canvas;
		this.bounds = r;
		this.color = color;
		// The text is encoded once. Later changes to textBuffer are not shown.
		this.textChars = l.encodeBuffer(textBuffer);
		this.textLayout = l;
		this.listener = checkableListener;
		int textWidth = l.measure(textChars);
		// The strip is exactly as wide as the measured text and as tall as the bounds. Text sits
		// at (height - textSize) / 2, e.g. 20 and 12 give 4.
		this.textImage = Image.createImage(textWidth,r.height);
		Graphics textImageG = this.textImage.getGraphics();
		textImageG.setColor(color);
		textImageG.fillRect(0,0,textWidth,r.height);
		l.drawExtra(textImageG,(r.height - l.textSize)/2, textWidth, textChars); 
		// If loading fails, the trace is printed and tickImage stays null.
		try
        { 
		 this.tickImage = Image.decode(StreamUtils.loadResourceText("/components/banner/badot.bin"));
		}
        catch(IOException exp)
		{
			exp.printStackTrace();
		}
		
	}
	

	/**
	 * Set the delay between two successive marquee scrolling ticks.
	 * 
	 * @param delay Specify the delay time in milliseconds, default value is 500ms.
	 */
	public void setDelay (int delay) {
		this.delay = delay;
	}
	
	/**
	 * Whether to show border dots or ticks along the marquee's edges, default is true.
	 * 
	 * @param showTicks 
	 */
	public void setShowTicks (boolean showTicks) {
		this.showTicks = showTicks;
	}
	
	@Override
	public boolean check () {
		return this.stopping;
	}
	
	public void start () {
		// reverse starts true so the first pass begins with the text already fully inside the
		// bounds.
		this.reverse = true;
		this.running = true;
		this.thread = new Thread(this);
		this.thread.start();
	}
	
	public void stop () {
		// Blocks the caller, polling every 10 until the thread ends. It must not be called from
		// the marquee thread.
		this.stopping = true;
		while(this.running && this.thread != null && this.thread.isAlive())
			SmoothProgress.pause(10);
		this.running = false;
		this.stopping = false;
	}
	
	@Override
	public void run() {
		// Total travel is text width plus box width, e.g. 300 + 100 = 400.
		int width = this.textLayout.measure(this.textChars) + this.bounds.width; 
		int ticksLength = this.tickImage.getWidth();
		try {
			int tickOffset = 0;
			boolean firstPass = this.reverse;
			while (true) {
				int distance;
				if (this.reverse) {
					// Reverse passes start already shifted by the box width, so they travel only
					// the text width (300 in the example).
					distance = width - this.bounds.width;
				} else {
					distance = width;
				}
				// The first argument grows by 50 per pixel, e.g. distance 400 gives 20000.
				LinearProgress p = new LinearProgress(distance * 1000 / 20, distance);
				while (p.running) {
					// listener must be non-null; it is checked before every frame.
					if (this.stopping || this.listener.isChecked()) {
						this.running = false;
						return;
					}
					p.update();
					this.canvas.setColor(this.color);
					this.canvas.fillRect(this.bounds.x, this.bounds.y, this.bounds.width,
							this.bounds.height);
					int progress = p.progress + (this.reverse ? this.bounds.width
							: 0);
					int sx = this.bounds.x;
					// The part of progress past the box width is cut from the drawn slice.
					int hidden = progress - this.bounds.width;
					if (hidden < 0) {
						sx = this.bounds.x;
						hidden = 0;
					}
					int slice;
					// Once progress passes the strip width, the whole strip is drawn and its x
					// moves with progress.
					if (progress > this.textImage.getWidth())
					{
						slice = this.textImage.getWidth();
						sx = progress + this.bounds.x - this.textImage.getWidth();
					} else {
						slice = progress;
					}
					this.canvas.drawRegion(this.textImage, this.textImage.getWidth()
							- slice, 0, slice - hidden, this.textImage
							.getHeight(), 0, sx, this.bounds.y, 20);

					// Cycles 0 to ticksLength - 1. The top row shifts left and the bottom row
					// right, so the edges run in opposite directions.
					tickOffset = (tickOffset + 1) % ticksLength;
					if (this.showTicks) {
						GraphicsUtil.drawBuffer(this.canvas, this.bounds.y, this.bounds.x
								- tickOffset, this.bounds.x + this.bounds.width,
								this.tickImage, 0, 0);
						GraphicsUtil.drawBuffer(this.canvas, this.bounds.y
								+ this.textImage.getHeight() - 1, this.bounds.x
								- ticksLength + tickOffset, this.bounds.x
								+ this.bounds.width, this.tickImage, 0, 0);
					}
					if (this.showBorder) {
						this.canvas.setColor(this.borderColor);
						this.canvas.drawLine(this.bounds.x, this.bounds.y, this.bounds
								.getRight(), this.bounds.y);
						this.canvas.drawLine(this.bounds.x, this.bounds.getBottom(),
								this.bounds.getRight(), this.bounds.getBottom());
					}
					// Every frame is pushed to the screen through the shared viewer.
					ExitDialogs.viewer.refresh();
					if (firstPass) {
						// the first frame stays on screen for the delay
						SmoothProgress.waitUntil(this.delay, this); 
						break;
					}
					SmoothProgress.pause(10);
				}
				// Pass 1 shows one held frame. Pass 2 scrolls from that start with reverse still
				// set. reverse is cleared only after pass 2, so every later pass travels the full
				// width.
				if (firstPass) {
					firstPass = false;
				} else {
					this.reverse = false;
				}
			}
		} catch (Exception e) {
			// scrolling stops silently on any error
		}
	}
	
}
