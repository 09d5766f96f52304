package sama.framework.controls.transparent;

/**
 * Theme values shared by the transparent controls.
 */
public class ControlStyle {
	public static int defaultScreenType = 0;
	public static int sonyScreenType = 1;

	public static int frameColor;
	public static int selectionColor;
	public static int headerColor;
	public static int stateStyle;
	public static int alignStyle;
}
