/*
 * When a list item is long-pressed, selects the item at that position if the page is an
 * ExirListviewPage or an ExirMultiLanguageListPage. It then opens the long-click popup for the
 * container. Selection always runs before the popup is shown, and the popup's boolean result
 * decides whether the long press is consumed.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;
import android.widget.AdapterView;

import exir.pageManager.ExirListviewPage;
import exir.pageManager.ExirMultiLanguageListPage;

final class ListItemLongClickListener implements
        AdapterView.OnItemLongClickListener {

    final PopupMenuManager owner;

    ListItemLongClickListener(PopupMenuManager manager) {
        owner = manager;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int i, long l) {
        if (ExirListviewPage.class.isAssignableFrom(owner.page.portlet.getClass())) {
            ((ExirListviewPage) owner.page.portlet).selectItem(i);
        }
        if (ExirMultiLanguageListPage.class.isAssignableFrom(owner.page.portlet.getClass())) {
            ((ExirMultiLanguageListPage) owner.page.portlet).selectItem(i);
        }
        return owner.showLongClickPopup(owner.container);
    }
}
