package sama.framework.app.transparentPortlet;

import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import exir.config.Language;
import exir.ui.UiElement;
import sama.framework.app.dialog.PopupDialog;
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

	public View.OnClickListener createActionListener(String action, UiElement element) {
		return new ItemClickListener(this, action, element);
	}

	public void confirmAction(String message, String action, UiElement element) {
		PopupDialog dialog = new PopupDialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = CommonUtils.getIntForApp(10);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFF000000 | titleBackColor);
		layout.setPadding(padding, padding, padding, padding);
		TextView messageView = new TextView(this);
		messageView.setText(message);
		messageView.setTextColor(0xFF000000 | titleTextColor);
		if (defaultTypeface != null) {
			messageView.setTypeface(defaultTypeface);
		}
		layout.addView(messageView);
		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Language language = Language.getInstance();
		Button okButton = new Button(this);
		okButton.setText(language.getStringOrDefault("OK", "\u062a\u0627\u064a\u064a\u062f"));
		okButton.setOnClickListener(new ConfirmDialogListener(this, action, element, dialog));
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button cancelButton = new Button(this);
		cancelButton.setText(language.getStringOrDefault("CANCEL", "\u0627\u0646\u0635\u0631\u0627\u0641"));
		cancelButton.setOnClickListener(new DialogDismissListener(this, dialog));
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		dialog.setContentView(layout);
		runOnUiThread(new DialogShowTask(this, dialog));
	}

	private void handleAction(String action, UiElement element) {
		onCommand(new Command(CommonUtils.parseIntOrMinusOne(element.commandId), action));
	}

	static void handleAction(TransparentMultiContentPortlet portlet, String action, UiElement element) {
		portlet.handleAction(action, element);
	}
}
