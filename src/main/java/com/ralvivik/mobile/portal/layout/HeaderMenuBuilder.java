/*
 * Builds the page's navigation UI from a TreeNode menu tree: TextView buttons in the header
 * RelativeLayout, and a DragPanel filled with menu actions. refreshHeader turns a node, or each of
 * its children, into a button whose position comes from the suffix of the node's text.
 * showRollingMenu creates the panel on its first call and only refills it on later calls. Each
 * button or action gets a click listener that holds this builder and reaches the portlet through
 * it to run commands. menuTree is the root for finding items by id, name or parent.
 */
package com.ralvivik.mobile.portal.layout;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Enumeration;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.engine.AppConfig;
import exir.cache.DataSource;
import exir.cache.Row;
import sama.framework.misc.Logger;
import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.TreeNode;
import sama.framework.graphics.ImageLoader;

public class HeaderMenuBuilder {
    private final MasterListPage activity;
    final Portlet portlet;
    /**
     * This field is the exir.action.MenuItem2 type, not the MenuItem2 class of this package; the
     * id, name and parent lookups below all delegate to it.
     */
    exir.action.MenuItem2 menuTree;

    public HeaderMenuBuilder(MasterListPage activity, Portlet portlet) {
        this.activity = activity;
        this.portlet = portlet;
        menuTree = new exir.action.MenuItem2(null, null);
    }

    /**
     * Returns the new button, or null when the layout already holds a view with the node's itemId,
     * so repeated refreshes never add a button twice.
     */
    private TextView addButton(RelativeLayout layout, TreeNode i,
                               int buttonWidth) {
        TextView btn = null;
        if (layout.findViewById(i.itemId) == null) {
            btn = new TextView(portlet);
            // A selected node still gets a button, but it is GONE, and the visibility check in
            // findButtonByGravity then skips it as an anchor for later buttons.
            if (i.selected) {
                btn.setVisibility(View.GONE);
            }
            btn.setTag(new Integer(i.itemId));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            btn.setLayoutParams(params);
            btn.setId(i.itemId);
            // A suffix of left, right or center picks the group. The first button of a group sits
            // at the parent edge or center, and each later one is placed beside the newest visible
            // button of that group. Text with none of these suffixes gets no position rules.
            if (i.text.endsWith("left")) {
                btn.setGravity(Gravity.LEFT);
                // TextView.setGravity adds TOP when no vertical gravity is given, so a LEFT button
                // reports TOP | LEFT and has to be searched for that way.
                TextView last = findButtonByGravity(layout, Gravity.TOP | Gravity.LEFT);
                if (last == null) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    params.addRule(RelativeLayout.RIGHT_OF, last.getId());
                }
            } else if (i.text.endsWith("right")) {
                btn.setGravity(Gravity.RIGHT);
                TextView last = findButtonByGravity(layout, Gravity.TOP | Gravity.RIGHT);
                if (last == null) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    params.addRule(RelativeLayout.LEFT_OF, last.getId());
                }
            } else if (i.text.endsWith("center")) {
                btn.setGravity(Gravity.CENTER);
                TextView last = findButtonByGravity(layout, Gravity.CENTER);
                if (last == null) {
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    params.addRule(RelativeLayout.LEFT_OF, last.getId());
                }
            }
            if (i.label != null) {
                btn.setText(i.label);
            }
            Bitmap bitmap = ImageLoader.loadBitmap(i.imagePath, ImageLoader.assets);
            if (bitmap != null) {
                btn.setBackgroundDrawable(new BitmapDrawable(bitmap));
                // Icon-only buttons get a fixed height and keep the bitmap's aspect ratio: with
                // buttonWidth 80 and a 120x60 bitmap, height is 80 and width is 120 * 80 / 60 =
                // 160.
                if ((i.label == null || i.label.length() <= 0)) {
                    params.height = buttonWidth;
                    params.width = bitmap.getWidth() * buttonWidth / bitmap.getHeight();
                }
            }
            btn.setOnClickListener(new SubMenuClickListener(this, btn));
            if (i.label != null) {
                btn.setLineSpacing(7, 1.4f);
                btn.setTextColor(AppConfig.getInstance().mainPage.textColor);
                btn.setTypeface(MasterListPage.fontTypeface);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
            layout.addView(btn);
        }
        return btn;
    }

    /**
     * Scans the children from last to first, so the most recently added visible match is returned;
     * every child of the layout is expected to be a TextView for the cast.
     */
    private TextView findButtonByGravity(RelativeLayout headerLayout, int gravity) {
        TextView child = null;
        for (int i = headerLayout.getChildCount() - 1; i >= 0; i--) {
            child = (TextView) headerLayout.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.getGravity() == gravity) {
                return child;
            }
        }
        return null;
    }

    public DragPanel showRollingMenu(final TreeNode treeNode, DragPanel menu) {
        Logger.log("initRollingMenu--------------------------------------------");
        final RelativeLayout layout = (RelativeLayout) portlet.findViewById(ResourceIds.masterList);

        // Creating the panel also pushes the header down by the panel's minHeight; on reuse only
        // the panel's content is cleared, so the header margin is set only once.
        if (menu == null) {
            menu = new DragPanel(portlet);
            layout.addView(menu);
            RelativeLayout header = (RelativeLayout) portlet.findViewById(ResourceIds.master_list_page_header);
            RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
            headerParams.topMargin = menu.minHeight;
            header.setLayoutParams(headerParams);

        } else {
            //Remove all items from menu and add current items to menu
            Logger.log("                           removeAllViews");
            menu.contentLayout.removeAllViews();
        }
        if (treeNode != null) {
            menu.setStyle(treeNode.link);
            menu.horizontal = treeNode.isHorizontal();
            menu.rowLayout = null;
        }

        // The child count is read even when treeNode is null, so a node is required. A leaf
        // becomes either one action per data row or a single action for itself; a node with
        // children gets one action per child.
        if (treeNode.getChildCount() == 0) {
            Logger.log("                           ChildCount() == 0");
            if (treeNode.userData != null) {
                // Column names come from the node's tag, subtitle and icon fields; the subtitle
                // column must hold an integer, which becomes the command index given to
                // IndexedMenuClickListener.
                DataSource contents = (DataSource) treeNode.userData;
                int textColno = contents.indexOfField(treeNode.tag);
                int vidColno = contents.indexOfField(treeNode.subtitle);
                int iconno = contents.indexOfField(treeNode.icon);

                Enumeration rows = contents.rowEnumeration();
                while (rows.hasMoreElements()) {
                    Row row = (Row) rows.nextElement();
                    String iconStr = row.getValue(iconno);
                    String text = row.getValue(textColno);
                    int vid = Integer.valueOf(row.getValue(vidColno));
                    // The same node object is rewritten before each addAction call, so after the
                    // loop its label and imagePath hold the last row's values.
                    treeNode.label = text;
                    treeNode.imagePath = iconStr;
                    menu.addAction(treeNode, new IndexedMenuClickListener(this, vid, treeNode));
                }
            } else {
                menu.addAction(treeNode, new MenuItemClickListener2(this, treeNode));
            }
        } else {
            Logger.log("                           ChildCount() > 0");
            int n = treeNode.children.size();
            Logger.log("                           (" + String.valueOf(n) + ") > 0");
            TreeNode item;
            for (int i = 0; i < n; i++) {
                item = (TreeNode) treeNode.children.elementAt(i);
                menu.addAction(item, new MenuItemClickListener(this, item));
            }
        }
        return menu;
    }

    public TreeNode getMenuItem(int id) {
        return (this.menuTree.findById(id));
    }

    public TreeNode getMenuItemByName(String name) {
        return (this.menuTree.findByName(name));

    }

    public void refreshHeader(TreeNode treeNode) {
        View tview = portlet
                .findViewById(ResourceIds.master_list_page_title);
        if (tview != null) {
            tview.setVisibility(View.GONE);
        }
        RelativeLayout header = (RelativeLayout) portlet
                .findViewById(ResourceIds.master_list_page_header);
        // One fifteenth of the screen height, used as the height of icon-only buttons; a
        // 1200-pixel screen gives 80.
        final int buttonWidth = AppViewer.getScreenHeight() / 15;

        if (treeNode.getChildCount() == 0) {
            addButton(header, treeNode, buttonWidth);

        } else {
            // Add all the buttons
            for (int i = 0; i < treeNode.children.size(); i++) {
                addButton(header, (TreeNode) treeNode.children.elementAt(i), buttonWidth);
            }
        }

    }

    public TreeNode getSideItem(int id) {

        return (this.menuTree.findParentById(id));
    }
}
