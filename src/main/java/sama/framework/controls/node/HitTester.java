package sama.framework.controls.node;

/**
 * Base class for hit-testing utilities
 */
public abstract class HitTester {

	/**
	 * Base behaviour reports no hit for every coordinate pair.
	 */
	public boolean hitTest(int x, int y) {
		return false;
	}

}
