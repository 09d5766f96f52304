/*
 * On any click, runs the owner's default command, reading defaultCommandId at click time rather
 * than at construction.
 */
package exir.pageManager;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final FormBuilder owner;

	ButtonClickListener(FormBuilder formbuilder) {
		owner = formbuilder;
	}

	@Override
	public void onClick(View view) {
		owner.executeCommand(owner.defaultCommandId);
	}
}
