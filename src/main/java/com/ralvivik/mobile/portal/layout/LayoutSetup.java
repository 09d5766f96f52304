/*
 * Styles a master list page's views and finds named page entries among them. setupListView
 * recursively walks the container's first child. Untagged TextViews get padding, the theme colour,
 * the theme font and a size based on the screen. Views tagged with "sama" and radio buttons get
 * only the font. findPage searches the form layout, then the header, then the footer, and returns
 * the first ListItemWrapper whose name matches. The match is kept in a field shared with the
 * recursive search, so that field must be reset before each search.
 */
package com.ralvivik.mobile.portal.layout;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvivik.mobile.portal.DrawableResources;
import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.adapter.MasterListAdapter;
import com.ralvivik.mobile.portal.adapter.PortletListAdapter;

import exir.cache.DataSource;
import exir.config.Language;
import exir.pageManager.ListItemWrapper;
import exir.binding.VariableTable;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.graphics.ImageLoader;

import utils.ThemeSettings;

public class LayoutSetup extends MasterListPage {
    private void applyFonts(ViewGroup vg) {
        boolean langRTL = Language.getInstance().isEnabled();
        int count = vg.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = vg.getChildAt(i);
            // Containers are recursed into, so only views that are not groups reach the switch.
            if (ViewGroup.class.isAssignableFrom(v.getClass()))
                applyFonts((ViewGroup) v);
            else {
                // Matches on the exact class name, so subclasses of TextView or RadioButton take
                // the default branch.
                switch (v.getClass().getName()) {
                    case "android.widget.TextView":
                        TextView textView = (TextView) v;
                        if (v.getTag() == null)
                            styleText(textView, langRTL);
                        else if (v.getTag() != null && v.getTag().toString().contains("sama")) {
                            Typeface tf = ThemeSettings.getInstance().loadFont(ImageLoader.assets);
                            textView.setTypeface(tf);
                        }
                        break;
                    case "android.widget.RadioButton":
                        RadioButton rbtn = (RadioButton) v;
                        rbtn.setTypeface(ThemeSettings.getInstance().loadFont(ImageLoader.assets));
                        break;
                    default:
                        if (SelectableListView.class.isAssignableFrom(v.getClass())) {
                            ListView lv = (ListView) v;
                            lv.setDivider(null);
                            lv.setSelector(DrawableResources.menu_item_selected);
                        }
                        break;
                }
            }
        }
    }

    private void styleText(TextView view,boolean langRTL) {
        view.setPadding(0,5, 10, 5);
        view.setTextColor(AppConfig.getInstance().mainPage.textColor);
        Typeface tf = ThemeSettings.getInstance().loadFont(ImageLoader.assets);
        view.setTypeface(tf);
        // The text size is 26 dip when the smaller screen dimension is above 720 (for example
        // 1080) and 16 dip otherwise.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AppViewer.getMinDimension()>720) ? 26:16);
    }

    /**
     * Result slot for findPageByName, which returns at once while this is set.
     */
    private ListItemWrapper foundPage;

    private void findPageByName(String pageName, ViewGroup vg) {
        if (pageName == null || foundPage != null)
            return;
        int count = vg.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = vg.getChildAt(i);
            Class clazz = child.getClass();
            // The search skips the inside of list views, goes depth-first through other
            // containers, and stops as soon as a match is stored.
            if (!ListView.class.isAssignableFrom(clazz) && ViewGroup.class.isAssignableFrom(clazz)) {
                findPageByName(pageName, (ViewGroup) child);
                if (foundPage != null)
                    return;
            } else if (child instanceof ListItemWrapper) {
                ListItemWrapper wrapper = (ListItemWrapper) child;
                if (wrapper != null && wrapper.getName() != null &&
                        wrapper.getName().compareTo(pageName) == 0) {
                    foundPage = wrapper;
                    break;
                }
            }
        }
    }

    @Override
    public ArrayAdapter createAdapter(ListView listView, Vector items, String groupField, String childField, Object result, Object variables, int txtColor, int linePadding, int flags, int rTL) {
        if (groupField != null && groupField.length() > 0 && result != null)
            return new PortletListAdapter(listView, portlet, groupField, childField, (DataSource) result, (VariableTable) variables);
        return new MasterListAdapter(portlet, items, txtColor, linePadding, flags, rTL);
    }

    @Override
    public ListItemWrapper findPage(String pageName) {
        // Reset so that an earlier result can neither block this search nor be returned by it.
        foundPage = null;
        View v = portlet.findViewById(ResourceIds.form_layout);
        findPageByName(pageName, (ViewGroup) v);
        if (foundPage != null)
            return foundPage;
        foundPage = null;

        // The header is searched only after the form layout gave no match. The footer's result, a
        // match or null, is returned as it is.
        v = portlet.findViewById(ResourceIds.master_list_page_header);
        findPageByName(pageName, (ViewGroup) v);
        if (foundPage != null)
            return foundPage;
        foundPage = null;

        v = portlet.findViewById(ResourceIds.master_list_footer);
        findPageByName(pageName, (ViewGroup) v);
        return foundPage;
    }

    @Override
    public void setupListView() {
        // Only the container's first child is styled, and nothing happens when that child is null.
        ViewGroup v = (ViewGroup) container.getChildAt(0);
        if (v!=null)
            applyFonts(v);
    }

}
