/*
 * Runnable that builds a PlayerControls for the starter's player and portlet, copies the player's
 * duration into it and attaches it to the screen.
 */
package sama.framework.player;

class MovieViewCreator implements Runnable {
	final PlaybackStarter starter;

	MovieViewCreator(PlaybackStarter playbackStarter) {
		super();
		this.starter = playbackStarter;
	}

	@Override
	public void run() {
		starter.player.movieView = new PlayerControls(starter.player.portlet, starter.player);
		// The duration has to be set before attach, because the progress thread that attach starts
		// divides by it.
		starter.player.movieView.duration = starter.player.getDuration();
		starter.player.movieView.attach();
	}
}
