/*
 * Plays an animated image from the app's assets with Movie, stretched to fill the screen and
 * redrawn without pause. The constructor opens and decodes the asset once. Each onDraw works out
 * the frame time from the uptime elapsed since the first draw, draws that frame and invalidates
 * the view to schedule the next one.
 */
package sama.framework.movie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import sama.framework.app.AppViewer;

public class MovieView extends View {

	Movie movie;
	InputStream stream = null;
	/**
	 * Zero until the first onDraw, which stores the current uptime here as the animation's start.
	 */
	long startTime;

	public MovieView(Context context, String resourceName) {
		super(context);

		try {

			stream = context.getAssets().open(resourceName);

		} catch (IOException e) {
			e.printStackTrace();
		}

		// If the asset could not be opened, the stack trace is printed and decodeStream is still
		// called with a null stream.
		movie = Movie.decodeStream(stream);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		long curTime = SystemClock.uptimeMillis();
		if (startTime == 0) {
			startTime = curTime;
		}
		// The x and y factors are separate, so the movie is stretched to the screen without
		// keeping its aspect ratio; e.g. a 200x100 movie on a 1080x1920 screen scales by 5.4 and
		// 19.2.
		float flScalex = (float) AppViewer.getScreenWidth() / (movie.width());
		float flScaley = (float) AppViewer.getScreenHeight() / (movie.height());
		canvas.scale(flScalex, flScaley);

		// Elapsed time wraps around the duration so the animation loops; e.g. 2500 ms elapsed on a
		// 1000 ms movie shows the frame at 500 ms.
		int duration = movie.duration();
		// single-frame images report a duration of 0
		int relTime = duration > 0 ? (int) ((curTime - startTime) % duration) : 0;
		movie.setTime(relTime);
		movie.draw(canvas, 0, 0);
		// Requesting another draw at once keeps the animation running for as long as the view is
		// drawn.
		this.invalidate();

	}
}
