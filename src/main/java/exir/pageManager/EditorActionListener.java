/*
 * Runs a fixed command whenever the text view reports an editor action, whatever the action id or
 * key event, and always reports the action as handled.
 */
package exir.pageManager;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
	final FormBuilder owner;
	final int actionCode;

	EditorActionListener(FormBuilder formbuilder, int actionCode) {
		owner = formbuilder;
		this.actionCode = actionCode;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId,
			KeyEvent keyEvent) {
		owner.executeCommand(actionCode);
		return true;
	}
}
