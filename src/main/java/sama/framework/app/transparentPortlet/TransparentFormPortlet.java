package sama.framework.app.transparentPortlet;

import android.os.Bundle;

import sama.framework.command.Command;
import sama.framework.controls.transparent.cotainer.ItemContainer;

/**
 * Transparent page that hosts a form: the page fills the container in onBuildContent(),
 * then every control builds its view in the page layout.
 */
public class TransparentFormPortlet extends TransparentPortlet {
	public ItemContainer container;

	public TransparentFormPortlet() {
		super();
	}

	public TransparentFormPortlet(short[] title) {
		super(title);
	}

	protected void onBuildContent(ItemContainer container) {
	}

	@Override
	protected void onPostCreate(Bundle savedInstance) {
		super.onPostCreate(savedInstance);
		if (pageLayout != null) {
			buildForm();
		}
	}

	protected void buildForm() {
		container = new ItemContainer();
		onBuildContent(container);
		int count = container.getCount();
		for (int i = 0; i < count; i++) {
			container.getAt(i).buildView(this, pageLayout);
		}
	}

	public void sendCommand(Command command) {
		onCommand(command);
	}

	public void showError(String message) {
		showAlertDialog(message, null, null);
	}
}
