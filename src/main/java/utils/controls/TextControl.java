/*
 * A TextFieldControl with public minimum and maximum length fields and a static image shared by
 * all instances. The two constructors differ only in passing an explicit height to the superclass.
 */
package utils.controls;

import compat.ui.graphics.Image;
import sama.framework.controls.transparent.TextFieldControl;
import sama.framework.controls.transparent.cotainer.ItemContainer;

public class TextControl extends TextFieldControl
{
    /**
     * Shared across every instance; it stays null until something assigns it.
     */
    public static Image defaultHandler = null;
    /**
     * The defaults allow any length from 0 up to Integer.MAX_VALUE; the setters below only store
     * new bounds.
     */
    public int maxLength = Integer.MAX_VALUE;
    public int minLength = 0;

    public TextControl(ItemContainer parent, String label, short[] Keys, StringBuffer defaultValue,
            Image ownerCallBack)
    {
        super(parent, label, Keys, defaultValue, ownerCallBack);

    }

    public TextControl(ItemContainer parent, String label, short[] Keys, StringBuffer defaultValue,
            Image ownerCallBack, int height)
    {
        super(parent, label, Keys, defaultValue, ownerCallBack, height);

    }

    public void setMaxLength(int maxLength)
    {
        this.maxLength = maxLength;
    }

    public void setMinLength(int minLength)
    {
        this.minLength = minLength;
    }

}
