/*
 * Base screen for list-style portal pages. onCreate inflates one of two layouts, applies the
 * configured fonts and styles, finds the list container and registers a configuration listener
 * that later calls refreshLayout. Subclasses then style the container in setupListView, which here
 * also binds the PopupMenuManager that updateMenu and refreshMenu depend on. setMenu fills a
 * bottom grid with command titles in reverse order and keeps the command vector for each grid, so
 * onItemClick can map a tapped cell back to its command. Header content comes from a PageBuilder
 * set by initHeader, and roll items collect in a HeaderMenuBuilder created on first use.
 */
package com.ralvivik.mobile.portal.layout;

import android.AndroidContext;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.engine.PageDocumentLoader;
import com.ralvivik.mobile.portal.adapter.LabelRowAdapter;

import java.util.Hashtable;
import java.util.Vector;

import exir.binding.VariableTable;
import exir.ui.ProfileManager;
import exir.ui.Style;
import exir.ui.StyleManager;
import exir.ui.ViewElement;
import exir.config.Language;
import exir.pageManager.CommandHost;
import exir.xml.XmlNode;
import sama.framework.app.AppViewer;
import sama.framework.app.ConfigurationListener;
import sama.framework.app.Portlet;
import sama.framework.app.TreeNode;
import sama.framework.app.command.Command;
import sama.framework.graphics.GradientBackground;
import sama.framework.misc.CommonUtils;
import sama.framework.text2.StringUtils;

public abstract class MasterListPage extends AndroidContext implements AdapterView.OnItemClickListener {
    /**
     * Shared by every page instance. It is loaded once from the configured font name in the first
     * onCreate and reused after that.
     */
    public static Typeface fontTypeface;
    public HeaderMenuBuilder scroller;
    protected PageBuilder headerBinder;
    /**
     * Holds the rolling menu view last returned by showRollingMenu, which is passed back into the
     * next call for a rollTop item.
     */
    private DragPanel rollTopItem;
    /**
     * Lets onItemClick find the command vector behind whichever grid raised the click.
     */
    private Hashtable menuItemsByGrid = new Hashtable();//<GridView, Vector>
    private TextView titleView;
    private GridView gridMenu;
    private PopupMenuManager menuHelper;

    @Override
    public void setTitle(String title) {
        // Runs the title through replaceInBuffer to substitute the first character with the
        // second. The result is only shown once onCreate has found the title view.
        StringBuffer buff = new StringBuffer(title);
        StringUtils.replaceInBuffer(buff, "ی", "ي");
        title = buff.toString();
        if (titleView != null)
            titleView.setText(title);
    }

    @Override
    public void updateMenu(String menuId, int value) {
        // Needs menuHelper, which exists only after this class's setupListView has run.
        menuHelper.setItemText(menuId, value);
    }

    @Override
    public void addButton(String profileid, Object parent, Object vars, View.OnClickListener listener) {
        ViewElement profile = (ViewElement) ProfileManager.getInstance().findElement(profileid);
        LinearLayout layout = (LinearLayout) parent;
        // Screen width and height are converted from pixels to dp, and the button layout comes
        // from the named profile element.
        PageBuilder.buildLayout(layout, profile, CommonUtils.pxToDp(portlet, portlet.getScreenWidth()), CommonUtils.pxToDp(portlet, portlet.getScreenHeight()), 0, (VariableTable) vars, portlet, layout.getId(), listener);
    }

    @Override
    public void setMenu(Vector menuItems) {

        // When a form style is given, it is applied to the form layout before the menu is built.
        if (formStyle != null && formStyle.length() > 0) {
            LinearLayout formLayout = (LinearLayout) portlet.findViewById(ResourceIds.form_layout);
            if (formLayout != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) formLayout.getLayoutParams();
                Style style = StyleManager.getInstance().getStyle(formStyle);
                if (style != null)
                    PageBuilder.applyStyle(CommonUtils.pxToDp(portlet, AppViewer.getScreenWidth()), CommonUtils.pxToDp(portlet, AppViewer.getScreenHeight()), formLayout, layoutParams, style);
            }
        }
        // gridMenu is assigned even when the method returns early below.
        ViewGroup holder = gridMenu = (GridView) portlet.findViewById(ResourceIds.master_menu_holder);


        // A null list or a menu style of 0 hides the grid. A grid that already has children is
        // left as it is, so each grid is filled only once.
        if (menuItems == null || AppConfig.getInstance().mainPage.menuStyle == 0) {
            if (holder != null)
                holder.setVisibility(View.GONE);
            return;
        } else if (holder == null || holder.getChildCount() > 0)
            return;
        int count = menuItems.size();
        // One column per command, so all the items sit in a single row.
        gridMenu.setNumColumns(count);
        menuItemsByGrid.put(gridMenu, menuItems);
        // titles are placed in reverse order
        String titles[] = new String[count];
        for (int i = 0; i < count; i++) {
            Command cmd = (Command) menuItems.elementAt(i);
            // For three commands, titles ends up as third, second, first; onItemClick reverses the
            // position back again.
            titles[count - i - 1] = cmd.getTitle().toString();
        }
        LabelRowAdapter menuListAdapter = new LabelRowAdapter(portlet, titles);
        gridMenu.setAdapter(menuListAdapter);
        gridMenu.setOnItemClickListener(this);
        AppConfig config = AppConfig.getInstance();
        gridMenu.setBackgroundColor(Color.TRANSPARENT);
        // The selector is an edge, center, edge color gradient taken from the main page
        // configuration.
        gridMenu.setSelector(new GradientBackground(new int[]{config.mainPage.selectorEdgeColor, config.mainPage.selectorCenterColor, config.mainPage.selectorEdgeColor}, 0).setTransparency(0xa));
    }

    @Override
    public void onCreate(Portlet portlet, Bundle state) {
        this.portlet = portlet;
        // The fullscreen and no-title window features are set before setContentView, which Android
        // requires for requestWindowFeature.
        portlet.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        portlet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = DefaultApp.getCurrentActivity().getLayoutInflater();
        View mainLayout;
        // A retryAttempts of 0 picks the bottom layout variant; any other value picks the standard
        // layout.
        if (AppConfig.getInstance().retryAttempts == 0)
            mainLayout = inflater.inflate(ResourceLayouts.master_list_page_bottom, null);
        else
            mainLayout = inflater.inflate(ResourceLayouts.master_list_page, null);
        AppConfig config = AppConfig.getInstance();
        portlet.setContentView(mainLayout);
        if (fontTypeface == null) {
            String fontPath = "fonts/" + AppConfig.getInstance().mainPage.fontName;
            fontTypeface = CommonUtils.loadFont(portlet.getAssets(), fontPath);
        }
        titleView = (TextView) mainLayout.findViewById(ResourceIds.master_list_page_title);
        if (titleView != null) {
            titleView.setTypeface(fontTypeface);
            // ORing 0xff into the top byte forces full alpha, so a color stored without alpha
            // still draws as opaque.
            titleView.setTextColor(config.mainPage.titleColor | (0xff << 24));
            // Uses a larger text size of 28 on screens whose smaller side exceeds 720.
            if (AppViewer.getMinDimension() > 720)
                titleView.setTextSize(28);
        }
        // With the language setting disabled, the title is left-aligned with fixed margins instead
        // of keeping the layout's default placement.
        if (!Language.getInstance().isEnabled()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 14;
            params.rightMargin = 80;
            params.leftMargin = 14;
            if (titleView != null) {
                titleView.setLayoutParams(params);
                titleView.setGravity(Gravity.LEFT);
            }
        }
        // The container must be found here, because the layout-params lookup below, setupListView,
        // getContainer and subclass styling all use it.
        container = (ViewGroup) portlet.findViewById(ResourceIds.master_list_container);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (containerStyle != null && containerStyle.length() > 0) {
            Style style = StyleManager.getInstance().getStyle(containerStyle);
            if (style != null) {
                PageBuilder.applyStyle(CommonUtils.pxToDp(portlet, AppViewer.getScreenWidth()), CommonUtils.pxToDp(portlet, AppViewer.getScreenHeight()), container, layoutParams, style);
            }
        }
        if (listStyle != null && listStyle.length() > 0) {
            RelativeLayout myList = (RelativeLayout) portlet.findViewById(ResourceIds.masterList);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myList.getLayoutParams();
            Style style = StyleManager.getInstance().getStyle(listStyle);
            if (style != null) {
                PageBuilder.applyStyle(CommonUtils.pxToDp(portlet, AppViewer.getScreenWidth()), CommonUtils.pxToDp(portlet, AppViewer.getScreenHeight()), myList, params, style);
            }
        }
        // headerBinder is set only if initHeader was called before onCreate.
        if (headerBinder != null)
            headerBinder.attach(portlet);
        // The listener calls refreshLayout on each configuration change.
        portlet.setConfigListener(createListener());
    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void refreshLayout() {
        // Reattaches the header and, when the portlet is a CommandHost, reloads its content.
        if (headerBinder != null)
            headerBinder.attach(portlet);
        if (CommandHost.class.isAssignableFrom(portlet.getClass()))
            ((CommandHost) portlet).reload();
    }


    @Override
    public void setupListView() {
        // Replaces any earlier helper. Subclasses that override this method without calling super
        // leave menuHelper null.
        menuHelper = new PopupMenuManager(this, container);
        menuHelper.bindChildren(container);
    }

    @Override
    public void applyLayout(View view, String property) {
        if (property != null && property.length() > 0 && view != null) {
            // Looks up the named style and applies it using the screen size converted to dp.
            Style style = StyleManager.getInstance().getStyle(property);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            PageBuilder.applyStyle(CommonUtils.pxToDp(portlet, AppViewer.getScreenWidth()), CommonUtils.pxToDp(portlet, AppViewer.getScreenHeight()), view, params, style);
        }
    }

    @Override
    public void refreshMenu() {
        // The null check covers pages whose setupListView never created a helper.
        if (menuHelper != null)
            menuHelper.dismissAll();
    }
    protected ConfigurationListener createListener() {
        return new ConfigListener(this);
    }

    public void initHeader(PageDocumentLoader loader, XmlNode style, VariableTable vars) {
        // Must run before onCreate for the header to be attached there, and before setHeaderText,
        // which dereferences headerBinder.
        headerBinder = new PageBuilder(loader, style, vars);
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public View getFooter() {
        LinearLayout bottom = (LinearLayout) portlet.findViewById(ResourceIds.master_list_footer);
        return bottom;
    }

    @Override
    public void setHeaderText(String style) {
        // Stores the style on the binder before showing the header view.
        headerBinder.headerStyle = style;
        headerBinder.showPage(ResourceIds.master_list_page_header, style);
    }

    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {
        Vector cmds = (Vector) menuItemsByGrid.get(l);
        // Undoes the reversal in setMenu: with three commands, a tap on position 0 maps to index
        // 2, the last command.
        position = cmds.size() - position - 1;
        MenuItem cmd = (MenuItem) cmds.elementAt(position);
        // The command is handed to the portlet as a MenuItem, so the vector entries must be
        // MenuItem instances.
        portlet.onOptionsItemSelected(cmd);
    }

    @Override
    public void addRollItem(TreeNode rollItem) {
        // The header menu builder is created on the first roll item and then reused.
        if (scroller == null)
            scroller = new HeaderMenuBuilder(this, portlet);
        if (scroller.menuTree.children == null)
            scroller.menuTree.children = new Vector();
        // An item already in the tree with the same itemId is not added twice, but the header
        // handling below still runs for it.
        TreeNode node = scroller.menuTree.findById(rollItem.itemId);
        if (node == null)
            scroller.menuTree.children.addElement(rollItem);
        // Text ending in lowercase "top" refreshes the header only when there is no binder or its
        // header is empty. endsWith is case-sensitive, so "rollTop" falls through to the next
        // branch.
        if (rollItem.text.endsWith("top") && (headerBinder == null || headerBinder.isHeaderEmpty()))
            scroller.refreshHeader(rollItem);
        else if (rollItem.text.endsWith("rollTop")) {
            rollTopItem = scroller.showRollingMenu(rollItem, rollTopItem);
        }
    }
}
