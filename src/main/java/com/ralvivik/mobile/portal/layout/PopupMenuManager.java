/*
 * Builds and shows popup menus for a master list page from its menu tree, and attaches touch,
 * click, long-click, scroll and drag listeners to the page's views. bindChildren walks the view
 * tree and hands list views to bindListView, which picks listeners by the portlet's page type. The
 * click and long-click paths look up the "pageClick" and "pageLongClick" nodes, replace any
 * current popup, fill it with styled items and show it after a 600 ms timer. Picking an item with
 * children opens a sub popup beside it; any other item goes to the portlet as a command.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.mobeta.android.dslv.DragSortListView;
import com.popup.PopupItem;
import com.popup.PopupView;

import sama.framework.misc.Logger;
import exir.pageManager.ExirListviewPage;
import exir.pageManager.ExirMultiLanguageListPage;
import exir.ui.Style;
import exir.ui.StyleManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

import sama.framework.app.AppViewer;
import sama.framework.app.TreeNode;
import sama.framework.app.command.Command;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.CommonUtils;
import sama.framework.misc.Point;

public class PopupMenuManager {

    /**
     * The popup opened most recently by showPopup or showLongClickPopup; it is dismissed before a
     * new one replaces it.
     */
    protected PopupView currentPopup;
    protected boolean active = false;
    protected Point anchor;
    /**
     * Show position for popups that are not centered at the bottom.
     */
    public Point offset = new Point(0, 0);
    boolean longClicked;
    final MasterListPage page;
    protected boolean popupShown;
    final ViewGroup container;
    /**
     * Values must be PopupView instances, because dismissAll casts each one.
     */
    Hashtable popups = new Hashtable();

    public PopupMenuManager(MasterListPage page, ViewGroup container) {
        this.page = page;
        this.container = container;
    }

    /**
     * Used for selectable multi-language list pages. The list's parent must be a LinearLayout,
     * which gets the click listener; the touch and long-click listeners go on the page itself.
     */
    private void bindListPage(ListView listView, ExirMultiLanguageListPage listPage) {
        listView.setOnScrollListener(newScrollListener());
        ((LinearLayout) listView.getParent()).setOnClickListener(new ActionClickListener(PopupMenuManager.this));
        listPage.setTouchListener(newTouchListener());
        listPage.setLongClickListener(new HighlightLongClickListener(PopupMenuManager.this));
    }

    void showSubmenu(PopupView csm, int id) {
        TreeNode item = page.scroller.getMenuItem(id);
        // An item with at least one child opens a sub popup attached to csm. A leaf, or an id the
        // scroller cannot find, closes csm and sends the id to the portlet as a command.
        if (item != null && item.children != null && item.children.size() > 0) {
            openSubPopup(item, csm);
        }else {
            csm.dismiss();
            page.portlet.onOptionsItemSelected(new Command(id, ""));
        }
    }

    private synchronized void showPopupDelayed(PopupView popupView,View view, int x, int y, boolean fetchPosition,boolean withDelay) {
        // Each call creates a new Timer that runs a DelayedRefreshTask after 600 ms.
        new Timer().schedule(new DelayedRefreshTask(PopupMenuManager.this,popupView,fetchPosition,view,x,y,withDelay),600);
    }

    private void applyStyle(String link, View v, int parentWidth, int parentHeight) {
        // Nothing is styled for a null view or for a null or empty style name.
        if (v == null || link == null || link.length() <= 0 )
            return;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        Style style = StyleManager.getInstance().getStyle(link);
        if (style != null) {
            // New wrap-content params are set before PageBuilder.applyStyle, which gets them
            // together with the parent size converted by pxToDp.
            v.setLayoutParams(params);
            PageBuilder.applyStyle(CommonUtils.pxToDp(page.portlet, parentWidth),
                    CommonUtils.pxToDp(page.portlet, parentHeight), v, params, style);
            return;
        }
        // An unknown style name is only logged, and the view keeps its existing layout.
        Logger.log(">>>>> style ' " + link + " ' not exists .");
    }

    void showPopup(TreeNode parentNode) {
        if (currentPopup != null)
            currentPopup.dismiss();

        // The orientation argument is 0 for horizontal nodes and 1 otherwise.
        currentPopup = new PopupView(page.portlet, parentNode.isHorizontal() ? 0 : 1);
        currentPopup.menuId = parentNode.itemId;
        currentPopup.setItemClickListener(new ElementListener(PopupMenuManager.this));
        currentPopup.bottomCentered = parentNode.text.compareTo("bottomCenter") == 0;

        populatePopup(parentNode, currentPopup);
        int xp = offset.x;
        int yp = offset.y;
        // A node whose text is exactly "bottomCenter" is anchored at the middle of the bottom
        // screen edge, for example 540,1920 on a 1080x1920 screen, with both flags on.
        if (parentNode.text.compareTo("bottomCenter") == 0) {
            xp = AppViewer.getScreenWidth()/2;
            yp = AppViewer.getScreenHeight();
            showPopupDelayed(currentPopup,container, xp, yp, true,true);
            return;
        }
        showPopupDelayed(currentPopup,container, xp, yp, false,false);
    }

    private boolean bindListView(View v) {
        ListView lv = (ListView) v;
        // Selectable multi-language pages get the list-page listeners and return true, so
        // bindChildren adds no generic touch listener.
        if (ExirMultiLanguageListPage.class.isAssignableFrom(page.portlet.getClass())) {
            ExirMultiLanguageListPage mlp = ((ExirMultiLanguageListPage) page.portlet);
            if (mlp.isSelectable()) {
                bindListPage(lv, mlp);
                return true;
            } else {
                mlp.setTouchListener(new PositionTouchListener(PopupMenuManager.this));
            }
        }
        lv.setOnItemLongClickListener(newItemLongClickListener());
        boolean performMove = false;
        // Only ExirListviewPage portlets make this return true, which keeps their drag or swipe
        // listeners in place of the child touch listener.
        if (ExirListviewPage.class.isAssignableFrom(page.portlet.getClass())) {
            ExirListviewPage elv = (ExirListviewPage) page.portlet;
            performMove = true;
            // Drag-sort lists report drag positions and removals, while plain lists get a swipe
            // listener bound to the page's holder.
            if (DragSortListView.class.isAssignableFrom(lv.getClass())) {
                DragSortListView reorderable = (DragSortListView) lv;
                reorderable.setPositionListener(new DragPositionListener(PopupMenuManager.this));
                reorderable.setRemoveListener(new ListRemoveListener(PopupMenuManager.this, elv));
            } else
                lv.setOnTouchListener(new SwipeTouchListener(lv, elv.getHolder(),
                        elv, PopupMenuManager.this));
        }
        return performMove;
    }

    private AdapterView.OnItemLongClickListener newItemLongClickListener() {
        return new ListItemLongClickListener(PopupMenuManager.this);
    }

    private void populatePopup(TreeNode parentNode, PopupView csm) {
        int parentWidth = AppViewer.getScreenWidth();
        int parentHeight = AppViewer.getScreenHeight();
        Style style = StyleManager.getInstance().getStyle(parentNode.link);
        // A width percentage takes priority over a fixed width; for example, 50 percent of a 1080
        // px screen gives 540. Height follows the same rule, and without a style the full screen
        // size is used.
        if (style != null) {
            if (style.getWidthPercent() > 0)
                parentWidth = (int)  ((float) parentWidth*style.getWidthPercent()/100f);
            else if (style.getWidth() > 0)
                parentWidth = CommonUtils.getIntForApp(style.getWidth());

            if (style.getHeightPercent() > 0)
                parentHeight = (int)  ((float) parentHeight*style.getHeightPercent()/100f);
            else if (style.getHeight() > 0)
                parentHeight = CommonUtils.getIntForApp(style.getHeight());

            // With a background image, the scroll view's margins and padding are set to zero so
            // the drawable fills the popup.
            if (style.backgroundImage != null && style.backgroundImage.length() > 0) {
                ScrollView sv = csm.getScrollView();
                RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) sv.getLayoutParams();
                scrollParams.setMargins(0, 0, 0, 0);
                sv.setPadding(0, 0, 0, 0);
                sv.setBackgroundDrawable(ImageLoader.loadDrawable(style.backgroundImage, style.background9PatchData, ImageLoader.assets));
            }
        }

        csm.setWidth(CommonUtils.pxToDp(page.portlet, parentWidth));
        csm.setHeight(CommonUtils.pxToDp(page.portlet, parentHeight));

        int count = parentNode.getChildCount();
        for (int i = 0; i < count; i++) {
            TreeNode item = (TreeNode) parentNode.children.elementAt(i);
            // Children flagged as selected are left out of the popup.
            if (!item.selected) {
                PopupItem action = new PopupItem(item.itemId, item.label, item.loadImage());
                View view = csm.addItem(action, true);
                applyStyle(item.link, view, parentWidth, parentHeight);
            }
        }
    }

    final boolean showLongClickPopup(View view) {
        // Set on every request, even when no popup can be shown; the method returns false on every
        // path.
        longClicked = true;
        if (page.scroller == null)
            return false;

        TreeNode parentNode = page.scroller.getMenuItemByName("pageLongClick");
        if (parentNode == null || parentNode.children == null)
            return false;

        if (currentPopup != null)
            currentPopup.dismiss();

        currentPopup = new PopupView(page.portlet, parentNode.isHorizontal() ? 0 : 1);
        currentPopup.menuId = parentNode.itemId;
        // Long-click popups handle item clicks with PageListener, while click popups use
        // ElementListener.
        currentPopup.setItemClickListener(new PageListener(PopupMenuManager.this));
        currentPopup.bottomCentered = parentNode.text.compareTo("bottomCenter") == 0;

        populatePopup(parentNode, currentPopup);
        int xp = offset.x;
        int yp = offset.y;
        if (parentNode.text.compareTo("bottomCenter") == 0) {
            xp = AppViewer.getScreenWidth()/2;
            yp = AppViewer.getScreenHeight();
            // Anchored to the long-clicked view rather than to the container.
            showPopupDelayed(currentPopup,view, xp, yp, true,true);
            return false;
        }
        showPopupDelayed(currentPopup,view, xp, yp, false,false);

        return false;
    }

    private AbsListView.OnScrollListener newScrollListener() {
        return new ScrollListener(this);
    }

    private View.OnTouchListener newTouchListener() {
        return new ListItemTouchListener(PopupMenuManager.this);
    }

    private View.OnTouchListener newChildTouchListener() {
        return new TouchClickListener(PopupMenuManager.this);
    }

    final boolean showClickPopup() {
        // Requires a scroller with a "pageClick" node that has a children vector; returns false
        // whether or not a popup is shown.
        if (page.scroller == null)
            return false;

        TreeNode parentNode = page.scroller.getMenuItemByName("pageClick");
        if (parentNode == null || parentNode.children == null)
            return false;

        showPopup(parentNode);
        return false;
    }

    public void dismissAll() {
        Enumeration elements = popups.elements();
        while (elements.hasMoreElements()) {
            PopupView view = (PopupView) elements.nextElement();
            // A failure while dismissing one popup is ignored, so the rest are still dismissed.
            try {
                view.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public void bindChildren(ViewGroup vg) {
        int count = vg.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = vg.getChildAt(i);
            // Non-list containers are recursed into; lists and leaf views are bound directly.
            if (!ListView.class.isAssignableFrom(v.getClass()) && ViewGroup.class.isAssignableFrom(v.getClass())) {
                bindChildren((ViewGroup) v);
            } else {
                if (!ListView.class.isAssignableFrom(v.getClass()))
                    v.setOnLongClickListener(new ItemLongClickListener(PopupMenuManager.this));
                else {
                    // A true result means the list keeps its specific listeners. Every other view
                    // gets a TouchClickListener.
                    if (bindListView(v))
                        continue;
                }
                v.setOnTouchListener(newChildTouchListener());
            }
        }
    }

    public void setItemText(String str, int id) {
        int parentWidth = AppViewer.getScreenWidth();
        int parentHeight = AppViewer.getScreenHeight();
        // The popup size comes from the side item's style, using the same rule as populatePopup;
        // without that node or style the full screen size is used.
        TreeNode node = page.scroller.getSideItem(id);
        if (node != null) {
            Style style = StyleManager.getInstance().getStyle(node.link);
            if (style != null) {
                if (style.getWidthPercent() > 0) // relative
                    parentWidth = (int) ((float) parentWidth*style.getWidthPercent()/100f);
                else if (style.getWidth() > 0) // fixed
                    parentWidth = CommonUtils.getIntForApp(style.getWidth());

                if (style.getHeightPercent() > 0) // relative
                    parentHeight = (int)  ((float) parentHeight*style.getHeightPercent()/100f);
                else if (style.getHeight() > 0) // fixed
                    parentHeight = CommonUtils.getIntForApp(style.getHeight());
            }
        }

        // str must not be null. Its trimmed form restyles the item in the current popup and
        // becomes the node's style name.
        String text = str.trim();
        if (currentPopup != null) {
            View upView = currentPopup.getItemView(id);
            applyStyle(text, upView, parentWidth, parentHeight);
        }

        TreeNode item = page.scroller.getMenuItem(id);
        if (item != null)
            item.link = text;
    }

    protected void openSubPopup(TreeNode parentNode, PopupView csm) {
        // Sub popups are never bottom-centered and are registered with their parent. Every child
        // is added, including selected ones, and each is styled against the full screen size.
        PopupView subPopup = new PopupView(page.portlet, parentNode.isHorizontal() ? 0 : 1);
        subPopup.menuId = parentNode.itemId;
        subPopup.bottomCentered = false;
        csm.addSubPopup(subPopup);
        int parentWidth = AppViewer.getScreenWidth();
        int parentHeight = AppViewer.getScreenHeight();
        for (int i = 0; i < parentNode.children.size(); i++) {
            TreeNode item = (TreeNode) parentNode.children.elementAt(i);
            PopupItem action = new PopupItem(item.itemId, item.label, item.loadImage());
            View view = subPopup.addItem(action, true);
            applyStyle(item.link, view, parentWidth, parentHeight);

        }

        subPopup.setItemClickListener(new ItemListener(PopupMenuManager.this));
        Point location = csm.getLocation();
        Point size = csm.getSize();
        // Placed at the parent popup's bottom-right corner; for example, a parent at 100,200 sized
        // 300x400 gives 400,600.
        int xp = location.x + size.x;
        int yp = location.y + size.y;
        if (csm.shownAtBottom)
            yp = AppViewer.getScreenHeight() * 89 / 100;
        showPopupDelayed(subPopup,container,  xp + 0,   yp, true,false);
    }

}
