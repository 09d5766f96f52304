/*
 * A NumberControl with public minimum and maximum bounds and a way to read its input text as a
 * long.
 */
package utils.controls;

import compat.ui.graphics.Image;
import sama.framework.controls.transparent.NumberControl;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.text2.StringUtils;

public class TextBufferField extends NumberControl
{
    /**
     * The defaults span the whole long range; setMaximum and setMinimum only store new bounds.
     */
    public long maximum = Long.MAX_VALUE;
    public long minimum = Long.MIN_VALUE;

    public TextBufferField(ItemContainer parent, String label, short[] keys, StringBuffer defaultValue,
            Image ownerCallBack, boolean flag)
    {
        super(parent, label, keys, defaultValue, ownerCallBack, flag);
    }

    public void setMaximum(long maximum)
    {
        this.maximum = maximum;
    }

    public void setMinimum(long minimum)
    {
        this.minimum = minimum;
    }

    public long getLongValue()
    {
        String txt = getInputText().toString();
        // Text that fails StringUtils.isNumeric gives 0.
        if (StringUtils.isNumeric(txt))
        {
            // The first character of StringUtils.getDefaultString() is stripped with removeChar
            // before parsing; Long.parseLong still throws NumberFormatException if the remaining
            // digits exceed the long range.
            return Long.parseLong(StringUtils.removeChar(txt, StringUtils.getDefaultString().charAt(0)));
        }
        return 0;
    }

}
