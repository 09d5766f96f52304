/*
 * An interface for objects that report a checked state; Marquee polls it to stop scrolling.
 */
package sama.framework.controls.transparent;

public interface Checkable{
	public boolean isChecked();
}
