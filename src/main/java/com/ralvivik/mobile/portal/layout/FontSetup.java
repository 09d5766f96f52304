/*
 * Builds the list adapter for a master list page and later removes items through it. createAdapter
 * stores the list view so removeItem can reach its adapter, and removeItem does nothing before
 * that. setupListView runs the inherited setup, then clears the divider and sets the selected-item
 * drawable on the list found as the first child of the container's first child.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;
import com.ralvivik.mobile.portal.DrawableResources;
import com.ralvivik.mobile.portal.adapter.MasterListAdapter;
import com.ralvivik.mobile.portal.adapter.PortletListAdapter;

import exir.cache.DataSource;
import exir.binding.VariableTable;

import java.util.Vector;

public class FontSetup extends MasterListPage {
    /**
     * Set by createAdapter and read by removeItem; it stays null until an adapter has been
     * created.
     */
    private ListView lv;

    @Override
    public ArrayAdapter createAdapter(ListView listView, Vector items, String groupField, String childField, Object result, Object variables, int txtColor, int linePadding, int flags, int rTL) {
        this.lv = listView;
        // The grouped adapter is chosen only when groupField is non-empty and result is non-null,
        // and it casts result and variables. An empty groupField, for example, falls through to
        // the flat MasterListAdapter.
        if (groupField != null && groupField.length() > 0 && result != null)
            return new PortletListAdapter(lv, portlet, groupField, childField, (DataSource) result, (VariableTable) variables);
        return new MasterListAdapter(portlet, items, txtColor, linePadding, flags, rTL);
    }

    @Override
    public void removeItem(int id) {
        if (lv != null) {
            ListAdapter adapter = lv.getAdapter();
            // Exact class comparison, so a subclass of PortletListAdapter takes the drag-sort
            // branch instead.
            if (adapter.getClass() == PortletListAdapter.class)
                ((PortletListAdapter) adapter).remove(id);
            else {
                if (DragSortListView.class.isAssignableFrom(lv.getClass())) {
                    DragSortListView reorderable = (DragSortListView) lv;
                    ((PortletListAdapter) reorderable.getInputAdapter()).remove(id);
                }
            }
        }
    }

    @Override
    public void setupListView() {
        try {
            if (container != null && container.getChildCount() > 0) {
                // Runs only when the container has at least one child.
                super.setupListView();
                ViewGroup vg = (ViewGroup) container.getChildAt(0);
                if (vg != null && vg.getChildCount() > 0) {
                    ListView lv = (ListView) vg.getChildAt(0);
                    if (lv != null) {
                        lv.setDivider(null);
                        lv.setSelector(DrawableResources.menu_item_selected);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
