/*
 * Listener for the playback events AudioPlayer raises; positions come from MediaPlayer and are in
 * milliseconds.
 */
package sama.framework.player;

public interface PlayerCallback {
	void onPosition(long position);

	void onPause(long position);

	void onStop();

	void onStart();

	void onSeek(int position);

	void onNext();

	void onPrevious();
}
