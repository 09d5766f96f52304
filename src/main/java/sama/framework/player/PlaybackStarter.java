/*
 * Restarts playback on an AudioPlayer by resetting it and setting the source from fileStream when
 * that is not null, otherwise from assetFd's descriptor, offset and length. It then prepares,
 * seeks to startPosition and starts, and posts a MovieViewCreator to the UI thread; an IOException
 * is only printed.
 */
package sama.framework.player;

import java.io.IOException;

class PlaybackStarter implements Runnable {
	final AudioPlayer player;

	PlaybackStarter(AudioPlayer audioPlayer) {
		super();
		this.player = audioPlayer;
	}

	@Override
	public void run() {
		try {
			player.reset();
			if (player.fileStream != null) {
				player.setDataSource(player.fileStream.getFD());
			} else {
				player.setDataSource(player.assetFd.getFileDescriptor(), player.assetFd.getStartOffset(), player.assetFd.getLength());
			}
			player.prepare();
			player.seekTo(player.startPosition);
			player.start();
			player.portlet.runOnUiThread(new MovieViewCreator(this));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
