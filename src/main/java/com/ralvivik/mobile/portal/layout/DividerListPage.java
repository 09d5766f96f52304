/*
 * A list page that picks its adapter from the data source and removes the list's divider after the
 * base setup. createAdapter uses a database-backed adapter when a table name and a cache are
 * given, and otherwise a menu adapter over the user items. setupListView then reaches two levels
 * into the container to restyle the ListView.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.DrawableResources;
import com.ralvivik.mobile.portal.adapter.PortletListAdapter;
import com.ralvivik.mobile.portal.adapter.MasterMenuAdapter;

import java.util.Vector;

import exir.binding.VariableTable;
import exir.cache.DataSource;

public class DividerListPage extends MasterListPage {

    @Override
    public ArrayAdapter createAdapter(ListView listView, Vector useritems, String dbTableName, String cacheName, Object cache, Object vars, int flags, int startId, int startIndex, int contentType) {
        ArrayAdapter adapter;
        // A null or empty table name, or a null cache, falls back to the menu adapter over
        // useritems. The cache and vars are cast here, so they must be a DataSource and a
        // VariableTable.
        if (dbTableName != null && dbTableName.length() > 0 && cache != null)
            adapter = new PortletListAdapter(listView, portlet, dbTableName, cacheName, (DataSource) cache, (VariableTable) vars);
        else
            adapter = new MasterMenuAdapter(portlet, useritems);
        return adapter;
    }

    // removes the list divider and applies the item selector
    @Override
    public void setupListView() {
        try {
            // Returning before super leaves menuHelper unset when the container has no children.
            if (container == null || container.getChildCount() <= 0)
                return;
            super.setupListView();
            ViewGroup listContainer = (ViewGroup) container.getChildAt(0);
            if (listContainer == null || listContainer.getChildCount() <= 0)
                return;
            ListView listView = (ListView) listContainer.getChildAt(0);
            if (listView != null) {
                listView.setDivider(null);
                listView.setSelector(DrawableResources.menu_item_selected);
            }
        }
        catch (Exception e) {
            // Any failure, such as an unexpected view type in a cast, is printed and swallowed so
            // that page setup continues.
            e.printStackTrace();
        }
    }

}
