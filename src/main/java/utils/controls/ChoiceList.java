/*
 * A thin IdSpinnerControl subclass whose constructor forwards parent, label, key codes, nodes and
 * starting index unchanged and adds no members.
 */
package utils.controls;

import java.util.Vector;

import sama.framework.controls.transparent.IdSpinnerControl;
import sama.framework.controls.transparent.cotainer.ItemContainer;

public class ChoiceList extends IdSpinnerControl
{

    public ChoiceList(ItemContainer parent, String label, short[] Keys, Vector nodes, int index)
    {
        super(parent, label,Keys, nodes, index);

    }

}
