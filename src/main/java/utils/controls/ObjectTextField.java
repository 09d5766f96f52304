/*
 * A DateControl whose input text comes from its HijriDate value instead of typed characters.
 */
package utils.controls;

import compat.ui.graphics.Image;
import sama.framework.controls.transparent.DateControl;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.islamic.HijriDate;

public class ObjectTextField extends DateControl
{
    public ObjectTextField(ItemContainer parent, String label, short[] Keys, HijriDate date,
            Image callback)
    {
        super(parent, label, Keys, date, callback);
    }

    @Override
    public StringBuffer getInputText()
    {
        // The text is rebuilt from getValue() on every call into a new buffer, so changes to the
        // returned buffer do not touch the stored date.
        HijriDate date=super.getValue();
        return new StringBuffer(date.toString());
    }
}
