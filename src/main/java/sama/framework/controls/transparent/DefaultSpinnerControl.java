/*
 * IdSpinnerControl variant constructed with no items and a selected index of -1, so buildView
 * applies no initial selection.
 */
package sama.framework.controls.transparent;

import sama.framework.app.PortletCallback;
import sama.framework.controls.transparent.cotainer.ItemContainer;

public class DefaultSpinnerControl extends IdSpinnerControl {

	public DefaultSpinnerControl(ItemContainer container,String iconPath, short[] labelText, String defaultValue, PortletCallback callback) {
		super(container,iconPath, labelText, null, -1);
	}
}
