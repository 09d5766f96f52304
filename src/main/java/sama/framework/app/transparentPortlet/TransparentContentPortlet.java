package sama.framework.app.transparentPortlet;

import sama.framework.command.Command;
import sama.framework.controls.transparent.PlaceholderControl;
import sama.framework.controls.transparent.cotainer.ItemContainer;

/**
 * Transparent page that shows a read-only content: the page builds its content control in
 * buildOptionsMenu(), which is shown as the only control of the form.
 */
public abstract class TransparentContentPortlet extends TransparentFormPortlet {
	protected Command backCommand;
	protected PlaceholderControl contentControl;
	protected int screenWidth;

	public TransparentContentPortlet() {
		super();
	}

	/** builds contentControl */
	protected abstract void buildOptionsMenu();

	@Override
	protected void onBuildContent(ItemContainer container) {
		screenWidth = getDisplayWidth();
		buildOptionsMenu();
		if (contentControl != null) {
			container.addItem(contentControl);
		}
	}
}
