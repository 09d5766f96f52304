/*
 * Callback pair that a dialog calls when the user confirms or cancels.
 */
package sama.framework.app.dialogs;

public interface DialogListener {
	void onOk();

	void onCancel();
}
