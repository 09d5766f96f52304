/*
 * Builds list-item buttons whose profile text can pull values from the row bound to the item.
 * addButton resolves the profile, possibly through a column indirection, and copies it into a
 * fresh element tree with the row values filled in. It then lays that copy out inside the item.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Vector;

import exir.binding.VariableTable;
import exir.cache.Row;
import exir.ui.ProfileManager;
import exir.ui.ViewElement;
import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.a.ListItemView;
import sama.framework.misc.CommonUtils;

public class TransparentListPage extends MasterListPage {

    @Override
    public void addButton(String profileid, Object parent, Object vars, View.OnClickListener listener) {
        ViewElement profile = (ViewElement) ProfileManager.getInstance().findElement(profileid);
        ListItemView view = (ListItemView) parent;
        // The item's tag holds the data row for this item.
        Row data = (Row) view.tag;
        // a profile id starting with '#' names a column holding the real id
        if (profile == null && profileid.startsWith("#")) {
            // replace drops every '#', so "#icon" reads the column "icon", and that column's value
            // is then looked up as the profile id.
            String dynamicId = data.getValue(profileid.replace("#", ""));
            profile = (ViewElement) ProfileManager.getInstance().findElement(dynamicId);
        }
        // Building from a copy keeps row values out of the shared profile.
        ViewElement marker = new ViewElement();
        copyProfile(data, profile, marker);
        view.setGravity(Gravity.RIGHT);
        LinearLayout listItem = (LinearLayout) parent;
        int pr = listItem.getPaddingRight();
        // The width passed in is the screen width minus the item's right padding, converted to dp.
        PageBuilder.buildLayout(listItem, marker, CommonUtils.pxToDp(AppViewer.getInstance().getCurrentPortlet(), portlet.getScreenWidth() - pr), CommonUtils.pxToDp(AppViewer.getInstance().getCurrentPortlet(), portlet.getScreenHeight()), 0, (VariableTable) vars, portlet, listItem.getId(), listener);
    }

    // copies the element tree, replacing '#column' texts with the row's values
    private ViewElement copyProfile(Row data, ViewElement source, ViewElement target)
    {
        // Fields are copied one by one; only the text is rewritten.
        target.commandId = source.commandId;
        target.name = source.name;
        target.style = source.style;
        target.text = source.text;
        // A text of "#title" becomes the row's "title" value, or an empty string when there is no
        // row.
        if (source.text != null && source.text.trim().startsWith("#")) {
            String columnId = source.text.replace("#", "");
            if (data != null)
                target.text = data.getValue(columnId);
            else
                target.text = "";
        }
        // Children are copied recursively in the same order, each into a new element.
        if (source.children != null && source.children.size() > 0) {
            target.children = new Vector();
            for (int i = 0; i < source.children.size(); i++) {
                ViewElement targetChild = new ViewElement();
                target.children.addElement(targetChild);
                ViewElement child = (ViewElement) source.children.elementAt(i);
                copyProfile(data, child, targetChild);
            }
        }
        return null;
    }
}
