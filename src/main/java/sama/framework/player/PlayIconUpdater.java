/*
 * Runnable posted to the UI thread by ProgressUpdater to refresh the play/pause icon of its
 * controls.
 */
package sama.framework.player;

class PlayIconUpdater implements Runnable {
	final ProgressUpdater updater;

	PlayIconUpdater(ProgressUpdater progressUpdater) {
		updater = progressUpdater;
	}

	@Override
	public void run() {
		updater.controls.updatePlayIcon();
	}
}
