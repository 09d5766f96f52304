/*
 * Adapter over a vector of Label items that builds each row and drop-down row as a horizontal
 * layout holding one TextView with the label's text. Rows use the value style key and drop-down
 * rows the drop-down style key. A key is applied through the page's portlet view when both exist;
 * otherwise a fixed gravity and black text are used.
 */
package exir.pageManager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.controls.node.Label;
import sama.framework.misc.VectorAdapter;

class ListAdapter2 extends VectorAdapter {
	final FormBuilder owner;
	final String valueKey;
	final String dropDownKey;

	ListAdapter2(FormBuilder formbuilder, Context context, int i, Vector vector,
			String valueStyle, String dropDownStyle) {
		super(context, i, vector);
		owner = formbuilder;
		valueKey = valueStyle;
		dropDownKey = dropDownStyle;
	}

	private View createView(String styleKey, int position) {
		// A new layout is built on every call; getView and getDropDownView ignore the view offered
		// for reuse.
		LinearLayout linearLayout = new LinearLayout(owner.page);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		linearLayout.setLayoutParams(layoutParams);
		// Gravity depends on AppViewer.computeInitState(): right for any result but 3, otherwise
		// -1.
		if (AppViewer.computeInitState() != 3)
			linearLayout.setGravity(Gravity.RIGHT);
		else
			linearLayout.setGravity(-1);
		TextView textView = new TextView(owner.page);
		textView.setText(((Label) items.elementAt(position)).text);
		linearLayout.addView(textView);
		if (styleKey != null && owner.page.portletView != null) {
			owner.page.portletView.applyLayout(textView, styleKey);
		} else {
			if (AppViewer.computeInitState() != 3)
				textView.setGravity(Gravity.RIGHT);
			else
				textView.setGravity(-1);
			textView.setTextColor(0xff000000);
		}
		return linearLayout;
	}

	// position of the item with the given id, or 0 when there is none
	@Override
	public int getItemType(int i) {
		// Example: labels with levels 7, 12 and 5 give 1 for id 12, and 0 for id 9, the same as
		// for id 7.
		int j = 0;
		for (Object item : items) {
			Label label = (Label) item;
			if (label.level == i)
				return j;
			j++;
		}

		return 0;
	}

	@Override
	public View getDropDownView(int i, View view, ViewGroup viewgroup) {
		return createView(dropDownKey, i);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		return createView(valueKey, i);
	}
}
