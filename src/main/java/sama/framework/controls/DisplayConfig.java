/*
 * Holds a single static display mode integer that is shared across the program.
 */
package sama.framework.controls;

public class DisplayConfig {
	public static int displayMode;
}
