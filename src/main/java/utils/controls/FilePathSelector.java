/*
 * A DefaultSpinnerControl built with a fixed string value and no image, plus a default-path
 * accessor.
 */
package utils.controls;

import sama.framework.misc.Logger;
import sama.framework.controls.transparent.DefaultSpinnerControl;
import sama.framework.controls.transparent.cotainer.ItemContainer;

public class FilePathSelector extends DefaultSpinnerControl
{

    public FilePathSelector(ItemContainer parent, String label, short[] keys, String value) {
        super(parent, label, keys, value,null);
    }

    /**
     * Reads no state: each call logs the same fixed message and returns the same constant literal.
     */
    public String getDefaultPath()
    {
        Logger.log("--SabaFilePathSelector not set");
        return "salam";
    }
}
