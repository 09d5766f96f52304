/*
 * A ButtonControl that hands its integer signature, label, key codes and portlet callback straight
 * to the superclass constructor.
 */
package utils.controls;

import sama.framework.app.PortletCallback;
import sama.framework.controls.transparent.ButtonControl;

public class ScreenControl extends ButtonControl
{
    public ScreenControl(int sgnature, String label, short[] Keys, PortletCallback callbacks)
    {
        super(sgnature, label, Keys, callbacks);

    }

}
