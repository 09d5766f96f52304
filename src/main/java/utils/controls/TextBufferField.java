package utils.controls;

import compat.ui.graphics.Image;
import sama.framework.controls.transparent.NumberControl;
import sama.framework.controls.transparent.cotainer.ItemContainer;

public class TextBufferField extends NumberControl
{

    public TextBufferField(ItemContainer parent, String label, short[] keys, StringBuffer defaultValue,
            Image ownerCallBack, boolean flag)
    {
        super(parent, label, keys, defaultValue, ownerCallBack, flag);
    }

}
