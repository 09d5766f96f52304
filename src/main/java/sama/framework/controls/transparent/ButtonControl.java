/*
 * Push-button control. The constructor normalises the asset icon path, and buildView creates an
 * Android Button with that icon on its right, the decoded label as its text, and a
 * ButtonClickListener that forwards taps to the portlet.
 */
package sama.framework.controls.transparent;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;

import sama.framework.app.PortletCallback;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.graphics.ImageLoader;

public class ButtonControl extends BaseControl {

	public ButtonControl(int controlId, String iconPath, short[] text, PortletCallback action) {
		super(text);
		this.controlId = controlId;
		// A null path becomes empty and one leading slash is dropped, so "/icons/ok.png" becomes
		// "icons/ok.png", which is the form the asset lookup in buildView receives.
		if (iconPath == null) {
			iconPath = "";
		}
		this.iconPath = iconPath.startsWith("/") ? iconPath.substring(1,
				iconPath.length()) : iconPath;
		this.action = action;
	}
	protected Button button;
	public final PortletCallback action;
	@Override
	public void buildView(TransparentFormPortlet context, LinearLayout layout) {
		button = new Button(context);
		button.setId(controlId);
		button.setGravity(Gravity.RIGHT);
		Drawable img = null;

		// If the icon fails to load, the stack trace is printed and img stays null, so the button
		// is still built, only without an icon.
		try {
			img = ImageLoader.loadDrawableFromAssets(iconPath,
					context.getAssets());
		} catch (IOException e1) {

			e1.printStackTrace();
		}
		button.setPadding(3, 1, 3, 1);
		button.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
		button.setCompoundDrawablePadding(5);
		ButtonClickListener listener = new ButtonClickListener(this, context);
		button.setOnClickListener(listener);
		StringBuffer text = getText();
		button.setText(text);
		layout.addView(button);
	}

	public final String iconPath;
}
