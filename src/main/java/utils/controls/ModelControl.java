/*
 * A ScrollableItem that forwards a TimeOfDay value and an image, together with the container,
 * label and key codes, to the superclass constructor unchanged.
 */
package utils.controls;

import compat.ui.graphics.Image;
import sama.framework.controls.transparent.ScrollableItem;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.islamic.TimeOfDay;

public class ModelControl extends ScrollableItem
{


    public ModelControl(ItemContainer itemContainer, String label, short[] array, TimeOfDay shamsiDate,Image im) {
        super(itemContainer, label, array, shamsiDate,im);
    }


}
