/*
 * Background task that only clears its owner's running flag, so a new one can start.
 */
package sama.framework.controls.transparent.cotainer;

class ScrollTask implements Runnable {
	final ScrollController owner;

	ScrollTask(ScrollController _owner) {
		owner = _owner;
	}

	@Override
	public void run() {
		owner.running = false;
	}

}
