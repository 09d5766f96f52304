/*
 * Spinner whose selection is reported as an id: getSelectedId maps the selected position to the
 * level of the Label at that position in items.
 */
package sama.framework.controls.transparent;

import android.widget.LinearLayout;

import java.util.Vector;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.node.Label;
import sama.framework.controls.transparent.cotainer.ItemContainer;

public class IdSpinnerControl extends SpinnerControl {

	public IdSpinnerControl(ItemContainer container, String iconPath,
			short[] labelText, Vector items, int selectedIndex) {
		super(container, iconPath, labelText, items, selectedIndex, null,null);
	}

	@Override
	public void buildView(TransparentFormPortlet context, LinearLayout layout) {
		super.buildView(context, layout);

	}

	public int getSelectedId() {
		selectedId = (int) spinner.getSelectedItemId();
		int sel = spinner.getSelectedItemPosition();
		// Every item must be a Label here. For example, with items of level 7 and level 3 and
		// position 1 selected, the result is 3. No selection (-1), null items or empty items give
		// 0. The spinner must already exist, so buildView has to run first.
		if (sel >= 0 && items != null && items.size() > 0) {
			Label l2 = (Label) items.elementAt(sel);
			selectedId = l2.level;
		} else {
			selectedId = 0;
		}
		return selectedId;
	}

	private int selectedId;

}
