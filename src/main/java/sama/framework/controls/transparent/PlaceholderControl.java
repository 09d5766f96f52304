/*
 * Form portlet control that only takes up a place in the form. It passes its label and layout data
 * to FormPortletControl and overrides reset, setLastId, refresh and onResize with empty bodies;
 * the icon argument is not forwarded.
 */
package sama.framework.controls.transparent;

import compat.ui.graphics.Graphics;
import compat.ui.graphics.Image;
import sama.framework.controls.portlet.FormPortletControl;
import sama.framework.text.BaseTextRenderer;
import sama.framework.misc.Rect2;

public class PlaceholderControl extends FormPortletControl{
	public static String defaultName;
	public static String defaultValue;
	public PlaceholderControl(Graphics g, Rect2 mainState, short[] label,
			BaseTextRenderer textRenderer, int indexParent, boolean local,
			Image icon) {
		super(g, mainState, label, textRenderer, indexParent, local);
	
	}
	@Override
	public void reset() {
		// do nothing
	}
	public void setLastId(int Id) {
		// do nothing
	}
	public void refresh() {
		
	}
	public void onResize(int w, int h) {
		
	}
}
