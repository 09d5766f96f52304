/*
 * Fires a fixed signal on selection unless the owner's active flag is set; the flag is cleared
 * after every call, so a set flag suppresses exactly one selection.
 */
package exir.pageManager;

class IndexChangeListener extends PositionSelectedListener {
	final FormBuilder owner;
	final String signal;

	IndexChangeListener(FormBuilder formbuilder, String s) {
		owner = formbuilder;
		signal = s;
	}

	@Override
	public void onPositionSelected(int i) {
		if (!owner.active)
			owner.signaler.fireSignal(signal);
		owner.active = false;
	}
}
