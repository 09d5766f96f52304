package android;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Vector;

import exir.pageManager.ListItemWrapper;
import sama.framework.app.Portlet;
import sama.framework.app.TreeNode;

/**
 * The view template of a Portlet page: it builds the page's title, header, container,
 * footer and menu from styles, and the adapters of its lists.
 */
public abstract class AndroidContext {
	public Portlet portlet;
	public ViewGroup container;
	public String id;
	/** name of the transition animation used when the page is opened */
	public String a;
	public String formStyle;
	public String containerStyle;
	public String listStyle;
	public String pageStyle;

	public abstract void setTitle(String title);

	public abstract void updateMenu(String menuId, int value);

	public abstract void addButton(String profileId, Object parent, Object vars, View.OnClickListener listener);

	public abstract void setMenu(Vector menuItems);

	public abstract void onCreate(Portlet portlet, Bundle state);

	public abstract void onPageShown();

	public abstract void refreshLayout();

	public abstract void setupListView();

	public abstract void applyLayout(View view, String property);

	public abstract void refreshMenu();

	public abstract ViewGroup getContainer();

	public abstract View getFooter();

	public abstract void setHeaderText(String style);

	public abstract void addRollItem(TreeNode rollItem);

	public ArrayAdapter createAdapter(ListView listView, Vector items, String groupField, String childField,
			Object result, Object variables, int txtColor, int linePadding, int flags, int rTL) {
		return new ArrayAdapter(portlet, android.R.layout.simple_list_item_1, items);
	}

	/** only the pages that hold an editable list have items to remove */
	public void removeItem(int id) {
	}

	/** only the form pages hold named pages */
	public ListItemWrapper findPage(String pageName) {
		return null;
	}

	/** only the gallery page animates its items */
	public void startGalleryAnimation() {
	}
}
