/*
 * A spinner control that passes its parent container, label, key codes, node vector, starting
 * index and image straight to SpinnerControl, adding no behaviour of its own.
 */
package utils.controls;

import java.util.Vector;

import compat.ui.graphics.Image;
import sama.framework.controls.transparent.SpinnerControl;
import sama.framework.controls.transparent.cotainer.ItemContainer;

public class ChoiceField extends SpinnerControl
{

    public ChoiceField(ItemContainer parent, String label, short[] Keys, Vector nodes, int index, Image ownerCallBack)
    {
        super(parent, label, Keys, nodes, index, ownerCallBack);
    }
}
