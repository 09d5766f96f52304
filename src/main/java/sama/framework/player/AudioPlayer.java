/*
 * Process-wide MediaPlayer subclass that holds the current audio source, a start position and one
 * listener, and passes playback events on to that listener. setSource chooses either a file on
 * disk or an asset descriptor. playFrom records the current portlet and start position, then hands
 * the work to a PlaybackStarter on a new thread. The overridden pause, seekTo, start and stop call
 * MediaPlayer first and then notify the callback, while stopPlayback and seekInternal skip the
 * notifications. A stored mark and the seekPending flag let ProgressUpdater report the position
 * once when playback reaches that mark.
 */
package sama.framework.player;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.graphics.ImageLoader;

public class AudioPlayer extends MediaPlayer {
	private int duration;
	/**
	 * Set by setDuration and cleared by ProgressUpdater once it has reported the position near the
	 * stored mark.
	 */
	public boolean seekPending = false;
	private static AudioPlayer instance;
	/**
	 * Starts empty, so the first non-empty path given to setSource counts as a new source.
	 */
	private String currentPath = "";
	private PlayerCallback callback;
	/**
	 * After a successful setSource, exactly one of fileStream and assetFd is non-null, and that
	 * one shows which source was chosen.
	 */
	FileInputStream fileStream;
	AssetFileDescriptor assetFd;
	Portlet portlet;
	PlayerControls movieView;
	/**
	 * The position playFrom was asked to start from; stop() reports the current position only when
	 * this is zero or more.
	 */
	int startPosition;

	public static AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	/**
	 * Captures the portlet on the calling thread, because the PlaybackStarter thread and the
	 * controls it builds use that portlet.
	 */
	public void playFrom(int startPosition) {
		portlet = AppViewer.getInstance().getCurrentPortlet();
		this.startPosition = startPosition;
		new Thread(new PlaybackStarter(this)).start();
	}

	public void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	// a local file is preferred, otherwise the path is looked up in the assets
	public boolean setSource(String audioPath) {
		// A path equal to the current one returns true at once without opening anything again.
		if (currentPath.compareTo(audioPath) != 0) {
			currentPath = audioPath;
			try {
				File file = new File(audioPath);
				if (file.exists()) {
					fileStream = new FileInputStream(file);
					assetFd = null;
					return true;
				}
				try {
					// If the asset lookup fails, the exception is swallowed and the method falls
					// through to return false.
					assetFd = ImageLoader.assets.openFd(audioPath);
					fileStream = null;
					return true;
				} catch (IOException e) {
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/**
	 * Stops without notifying the callback, unlike the overridden stop().
	 */
	public void stopPlayback() {
		super.stop();
	}

	/**
	 * Seeks without the onSeek notification that the overridden seekTo sends.
	 */
	public void seekInternal(int position) {
		super.seekTo(position);
	}

	public void notifyNext() {
		if (callback != null) {
			callback.onNext();
		}
	}

	public void notifyPosition(int position) {
		if (callback != null) {
			callback.onPosition(position);
		}
	}

	public void notifyPrevious() {
		if (callback != null) {
			callback.onPrevious();
		}
	}

	/**
	 * Stores a mark in milliseconds and sets seekPending, so ProgressUpdater reports once when
	 * playback comes within 200 ms of the mark.
	 */
	public void setDuration(int i) {
		this.duration = i;
		this.seekPending = true;
	}

	public void notifyStop() {
		if (callback != null) {
			callback.onStop();
		}
	}

	public int getStoredDuration() {
		return duration;
	}

	@Override
	public void pause() {
		super.pause();
		if (callback != null) {
			callback.onPause(getCurrentPosition());
		}
	}

	@Override
	public void seekTo(int msec) {
		super.seekTo(msec);
		if (callback != null) {
			callback.onSeek(msec);
		}
	}

	@Override
	public void start() {
		super.start();
		if (callback != null) {
			callback.onStart();
		}
	}

	@Override
	public void stop() {
		super.stop();
		if (callback != null) {
			callback.onStop();
			// After onStop, the position is also reported if playback moved past zero; e.g. after
			// playFrom(0) and playing to 4000 ms, onPosition(4000) follows onStop.
			int pos = getCurrentPosition();
			if (startPosition >= 0 && pos > 0) {
				callback.onPosition(pos);
			}
		}

	}
}
