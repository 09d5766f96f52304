/*
 * A choice pairing an integer value with its shown title.
 */
package sama.framework.app.dialogs;

public class OptionItem {
	public int value;
	public String title;
}
