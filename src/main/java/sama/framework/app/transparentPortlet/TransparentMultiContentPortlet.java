package sama.framework.app.transparentPortlet;

import exir.ui.UiElement;
import sama.framework.command.Command;
import sama.framework.misc.CommonUtils;

/**
 * Transparent page made of several contents; an element of the content that has an action
 * runs the element's command when it is clicked, at once or after the user confirms it.
 */
public class TransparentMultiContentPortlet extends TransparentPortlet {

	public TransparentMultiContentPortlet() {
		super();
	}

	public TransparentMultiContentPortlet(short[] title) {
		super(title);
	}

	private void handleAction(String action, UiElement element) {
		onCommand(new Command(CommonUtils.parseIntOrMinusOne(element.commandId), action));
	}

	static void handleAction(TransparentMultiContentPortlet portlet, String action, UiElement element) {
		portlet.handleAction(action, element);
	}
}
