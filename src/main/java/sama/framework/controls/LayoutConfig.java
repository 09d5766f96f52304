/*
 * Holds a single static layout mode integer that is shared across the program.
 */
package sama.framework.controls;

public class LayoutConfig {
	public static int layoutMode;
}
