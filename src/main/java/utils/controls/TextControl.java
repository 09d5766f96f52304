package utils.controls;

import compat.ui.graphics.Image;
import sama.framework.controls.transparent.TextFieldControl;
import sama.framework.controls.transparent.cotainer.ItemContainer;

public class TextControl extends TextFieldControl
{
    public static Image defaultHandler = null;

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

}
