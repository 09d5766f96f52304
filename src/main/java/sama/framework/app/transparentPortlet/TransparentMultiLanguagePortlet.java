package sama.framework.app.transparentPortlet;

import android.view.Menu;

import java.util.Vector;

import sama.framework.controls.node.NodeInfo;

/**
 * Transparent page of a bilingual list: it keeps the list's items and the open options menu,
 * and tells the page when it is paused or resumed.
 */
public abstract class TransparentMultiLanguagePortlet extends TransparentPortlet {
	public Menu menu;
	private Vector items = new Vector();

	public TransparentMultiLanguagePortlet(short[] title) {
		super(title);
	}

	protected abstract void pausePage();

	protected abstract void resumePage();

	@Override
	protected void onPause() {
		super.onPause();
		pausePage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumePage();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		this.menu = menu;
		return super.onPrepareOptionsMenu(menu);
	}

	public void addItem(NodeInfo item) {
		items.addElement(item);
	}

	public Vector getItems() {
		return items;
	}
}
