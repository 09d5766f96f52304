/*
 * Builds a tile-style home menu from menu items and shows sub-categories in a sliding back panel.
 * open sets the content view. initPanels then creates the side panel and the full-width back
 * panel, which holds a title bar and two columns. buildMenu places each top-level item into one of
 * three layouts or into the side panel, according to its styleIndex. Click listeners call back
 * into getItemsByParent, showTitle and addSubItems to drill down. navDepth, selectedCategoryId and
 * the title's tag hold the navigation state that onBackPressed and a later open use to step back
 * or to restore the last category.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.DrawableResources;
import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.layout.MenuItem2;
import com.ralvivik.mobile.portal.fonts.FontCache;
import com.ralvivik.mobile.portal.database.PortalDao;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.pages.FirstPage;

import java.util.Vector;

import exir.config.Language;
import sama.framework.misc.Logger;
import sama.framework.app.AppViewer;
import sama.framework.app.transparentPortlet.ActionHandler;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.CommonUtils;

public class AdvanceMenuController {
    /**
     * sidePanel holds the style-3 items and is toggled by the first style-0 tile; backPanel hosts
     * the title and sub-category columns. initPanels recreates both on each open.
     */
    ActionHandler sidePanel;
    ActionHandler backPanel;

    /**
     * Passed to backPanel.open in addSubItems and set back to true right after; only open clears
     * it, and only when it restores a saved category.
     */
    private boolean resetPending = true;
    FirstPage page;
    private AppConfig menuEngine;

    private RelativeLayout masterListLayout;

    private TextView titleView;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * Chooses the column for the next sub-item: false means the left one. showTitle and the end of
     * addSubItems reset it, so each listing starts on the left.
     */
    private boolean alternateColumn;

    /**
     * Number of sub-category levels opened below the first one; back closes the panel at 0.
     */
    int navDepth;
    /**
     * Id of the category whose children the back panel lists, or -1 once the panel is closed; open
     * reads it to reopen that category.
     */
    int selectedCategoryId = -1;

    /**
     * The smaller screen side is the base for every icon size in this class.
     */
    private int getScreenMinSide() {
        int headClick = AppViewer.getScreenHeight();
        int widthClick = AppViewer.getScreenWidth();
        if (widthClick <= headClick) return widthClick;
        else return headClick;
    }

    private LinearLayout verticalLayout;
    private LinearLayout horizontalLayout;
    private LinearLayout mainLayout;

    private int titleTextSize = 18;

    /**
     * Decodes the item's blob if present, else loads the asset "mba/<image>.png", and sizes the
     * view so its width is scale times the smaller screen side, keeping the bitmap's aspect. E.g.
     * side 720, scale 0.4, bitmap 144x100: ratio 2.0 gives 288x200. If nothing decodes, the view
     * keeps no image and its default params.
     */
    private void loadIcon(String image, ImageView iconView, byte[] blob, double scale) {
        Bitmap bmp;
        if (blob == null) {
            bmp = ImageLoader.loadBitmap("mba/" + image + ".png", ImageLoader.assets);
        } else {
            bmp = BitmapFactory.decodeByteArray(blob, 0, blob.length);
        }
        if (bmp == null) return;
        Drawable withTextdrawable = new BitmapDrawable(bmp);
        iconView.setImageDrawable(withTextdrawable);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        float ratio = (float) ((float) getScreenMinSide() * scale) / (float) bmp.getWidth();
        params.width = (int) (bmp.getWidth() * ratio);
        params.height = (int) (bmp.getHeight() * ratio);
        params.gravity = Gravity.CENTER;
        iconView.setLayoutParams(params);
        iconView.setScaleType(ScaleType.FIT_XY);
        iconView.setPadding(3, 3, 3, 3);
    }

    /**
     * Appends a single-line, centered 15sp label below the icon, translating @-keys through
     * resolveText.
     */
    private void addItemLabel(MenuItem2 item, LinearLayout itemContainer) {
        TextView textView = new TextView(page);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTypeface(FontCache.getBYekanFont(page));
        textView.setTextColor(Color.parseColor("#3a3a3a"));
        String titleText = resolveText(item.title);
        textView.setText(titleText);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        itemContainer.addView(textView);
    }

    /**
     * Empties both columns and sets the title. The item id stored in the title's tag is what
     * onBackPressed reads to find the level above, so call this before addSubItems, which only
     * appends.
     */
    void showTitle(MenuItem2 item) {
        leftColumn.removeAllViews();
        rightColumn.removeAllViews();
        alternateColumn = false;
        titleView.setTag(item.id);
        titleView.setText(resolveText(item.title));
    }

    /**
     * Resolves a title: if it starts with @, strips the ^ markers and looks up the
     * language string; otherwise returns as-is.
     */
    private String resolveText(String raw) {
        // The @ stays part of the lookup key; e.g. "@^menu^" is looked up as "@menu".
        if (raw != null && raw.startsWith("@")) {
            return Language.getInstance().getString(raw.trim().replace("^", ""));
        }
        return raw;
    }

    /**
     * Appends each item as an icon-over-label tile, alternating left then right column, and opens
     * the back panel if it is closed. Each icon gets a CategoryClickListener so the user can drill
     * further.
     */
    void addSubItems(Vector items) {
        for (Object obj : items) {
            MenuItem2 item = (MenuItem2) obj;
            // After the loop this holds the groupIndex of the last item, i.e. the parent whose
            // children are listed; an empty vector leaves it unchanged.
            selectedCategoryId = item.groupIndex; // For back-navigation
            LinearLayout.LayoutParams containerParams = null;

            LinearLayout itemContainer = new LinearLayout(page);
            // Each sub-item tile is 45% of the screen width.
            int columnWidth = CommonUtils.widthPercent(page.getBaseContext(), 45);
            containerParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemContainer.setLayoutParams(containerParams);
            itemContainer.setGravity(Gravity.CENTER);

            itemContainer.setOrientation(LinearLayout.VERTICAL);

            // Asset icons are named "i" plus the item id, e.g. id 12 loads mba/i12.png when the
            // item carries no icon blob.
            String drawable = "i" + String.valueOf(item.id);

            ImageView iconView = new ImageView(page);
            loadIcon(drawable, iconView, item.iconData, 0.4);

            itemContainer.addView(iconView);
            addItemLabel(item, itemContainer);
            iconView.setOnClickListener(new CategoryClickListener(this, item));

            if (alternateColumn) {
                rightColumn.addView(itemContainer);
                alternateColumn = false;
            } else {
                leftColumn.addView(itemContainer);
                alternateColumn = true;
            }
        }

        // An empty vector still opens the panel, showing only the title.
        if (!backPanel.isOpen) {
            backPanel.open(resetPending);
            resetPending = true;
        }
        alternateColumn = false;
    }

    /**
     * Asks PortalDao for the children of parentId; pageList entries whose groupIndex equals
     * parentId are appended only when the DAO returned none. Top-level items use parentId 0.
     */
    protected Vector getItemsByParent(int parentId) {
        PortalDao dao = new PortalDao();
        Vector items = dao.getGroupsByParent(parentId);
        if (items == null | items.size() == 0) {
            for (Object obj : menuEngine.pageList) {
                MenuItem2 item = (MenuItem2) obj;
                if (item.groupIndex == parentId) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Looks the id up in PortalDao and falls back to scanning pageList when no item, or an item
     * with id 0, comes back. The scan has no break, so the last match wins; the result can be
     * null.
     */
    protected MenuItem2 findItem(int id) {
        PortalDao dao = new PortalDao();
        MenuItem2 item = dao.getGroup(id);
        if (item == null || item.id == 0) {
            for (Object obj : menuEngine.pageList) {
                MenuItem2 petir = (MenuItem2) obj;
                if (petir.id == id) {
                    item = petir;
                }
            }
        }
        return item;
    }

    Runnable pendingTask = null;

    /**
     * Builds one top-level tile. Vertical and main tiles use loadIcon with the scale cut by 10%.
     * Horizontal tiles size their icon inline and shrink it by 25 px per dimension. A null target
     * builds a title-then-icon row that goes into sidePanel.
     */
    private void addMenuItem(LinearLayout targetLayout, String drawable, final MenuItem2 item,
                             boolean isFirstVertical, double iconScale) {
        LinearLayout itemContainer = new LinearLayout(page);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemContainer.setLayoutParams(itemParams);
        itemContainer.setGravity(Gravity.CENTER);
        itemContainer.setOrientation(LinearLayout.VERTICAL);

        // E.g. a style-0 scale of 0.28 becomes 0.252.
        if (targetLayout == verticalLayout || targetLayout == mainLayout) iconScale *= 0.9;

        if (targetLayout == verticalLayout) {
            verticalLayout.getHeight();
            // Weight 1 makes the vertical tiles share the column's height equally.
            itemContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        }

        ImageView iconView = new ImageView(page);
        if (targetLayout == horizontalLayout) {
            itemContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
            itemContainer.setPadding(10, 10, 10, 10);
            Bitmap bmp;
            if (item.iconData == null) {
                bmp = ImageLoader.loadBitmap("mba/" + drawable + ".png", ImageLoader.assets);
            } else {
                bmp = BitmapFactory.decodeByteArray(item.iconData, 0, item.iconData.length);
            }
            // Unlike the other branches, a missing bitmap here drops the whole tile, label
            // included.
            if (bmp == null) return;

            Drawable withTextdrawable = new BitmapDrawable(bmp);
            iconView.setImageDrawable(withTextdrawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // E.g. side 720, scale 0.49, bitmap 200x150: ratio 1.764 gives 352x264, minus 25 each
            // is 327x239.
            float ratio = ((float) ((float) getScreenMinSide() * iconScale)) / (float) bmp.getWidth();
            params.width = (int) (bmp.getWidth() * ratio) - 25;
            params.height = (int) (bmp.getHeight() * ratio) - 25;
            params.gravity = Gravity.CENTER;
            iconView.setLayoutParams(params);
            iconView.setScaleType(ScaleType.FIT_XY);
            iconView.setPadding(3, 3, 3, 3);
            itemContainer.addView(iconView);
        } else {
            loadIcon(drawable, iconView, item.iconData, (iconScale));
            itemContainer.addView(iconView);
        }
        addItemLabel(item, itemContainer);
        // Inside a layout the icon carries the tag and listener, because ItemClickListener reads
        // the id from the clicked view's tag.
        if(targetLayout != null){
            iconView.setOnClickListener(createItemClickListener(isFirstVertical, item));
            iconView.setTag(item.id);
            targetLayout.addView(itemContainer);
        } else{
            // A side-panel row is clickable as a whole, so the tag goes on the container.
            itemContainer.setTag(item.id);
            itemContainer.setOnClickListener(createItemClickListener(isFirstVertical, item));
            itemContainer.setOrientation(LinearLayout.HORIZONTAL);
            itemParams.setMargins(10, 15, 30, 30);
            itemContainer.setLayoutParams(itemParams);
            // Removes the icon and label added above so the row can be rebuilt with the text first
            // and the icon second.
            itemContainer.removeAllViews();

            TextView text = new TextView(page.getBaseContext());
            LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            txtParams.setMargins(10, 10, 0, 0);
            itemContainer.setLayoutParams(itemParams);
            text.setLayoutParams(txtParams);
            text.setText(resolveText(item.title));
            text.setTextColor(Color.WHITE);
            text.setTypeface(FontCache.getBYekanFont(page));
            text.setTextSize(titleTextSize * 1);
            itemContainer.addView(text);
            itemContainer.addView(iconView);
            itemContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            sidePanel.addItem(itemContainer);
        }
    }

    private OnClickListener createItemClickListener(boolean finalIsFirstVertical, MenuItem2 item) {
        return new ItemClickListener(this, finalIsFirstVertical, item);
    }

    /**
     * Empties the three layouts of main_metro and adds every item under parent 0 by styleIndex: 0
     * vertical (0.28), 1 horizontal (0.49), 2 main (0.63), 3 side panel (0.1), any other vertical
     * (0.25). Must run after initPanels, since style-3 rows go into sidePanel.
     */
    private void buildMenu() {
        verticalLayout = (LinearLayout) page.findViewById(ResourceIds.metro_llVertical);
        verticalLayout.removeAllViews();
        horizontalLayout = (LinearLayout) page.findViewById(ResourceIds.metro_llHorizontal);
        horizontalLayout.removeAllViews();
        mainLayout = (LinearLayout) page.findViewById(ResourceIds.metro_llMain);
        mainLayout.removeAllViews();

        Vector items = getItemsByParent(0);

        boolean verticalSeen = false;
        for (int i = 0; i < items.size(); i++) {
            MenuItem2 item = (MenuItem2) items.elementAt(i);
            Logger.log(item.id + " - " + item.groupIndex  + " - "  + item.styleIndex + " - " + item.title);
            String drawable = "i" + String.valueOf(item.id);

            double scale = 0.8;
            LinearLayout targetLayout = null;
            // only the first vertical item opens the side panel
            boolean isFirstVertical = false;

            switch (item.styleIndex) {
                case 0:
                    targetLayout = verticalLayout;
                    scale = 0.28;
                    // Only style 0 sets this flag; a default-style item in the vertical layout
                    // never gets it.
                    if (!verticalSeen) {
                        verticalSeen = true;
                        isFirstVertical = true;
                    }
                    break;
                case 1:
                    targetLayout = horizontalLayout;
                    scale = 0.49;
                    break;
                case 2:
                    targetLayout = mainLayout;
                    scale = 0.63;
                    break;
                case 3:
                    targetLayout = null;
                    scale = 0.1;
                    break;
                default:
                    targetLayout = verticalLayout;
                    scale = 0.25;
                    break;
            }

            addMenuItem(targetLayout, drawable, item, isFirstVertical, scale);
        }

    }

    /**
     * Builds the panels inside master_list_back. The side panel comes first, then a back panel as
     * wide as the screen in dp. Its content is a black 50dp title bar above two columns, each 47%
     * of the screen wide. depth is the category to restore, or -1; it drives the back panel's last
     * constructor flag and the initial title. navDepth starts at 0.
     */
    private void initPanels(int depth) {
        masterListLayout = (RelativeLayout) page.findViewById(ResourceIds.master_list_back);

        masterListLayout.setBackgroundResource(DrawableResources.background);
        LinearLayout llMain = (LinearLayout) page.findViewById(ResourceIds.llMain);
        // Pins llMain to the full screen height in pixels.
        llMain.getLayoutParams().height = AppViewer.getScreenHeight();

        ImageView imArm_lib = (ImageView) page.findViewById(ResourceIds.imArm_lib);

        sidePanel = new ActionHandler(page.getBaseContext(), 170, 2);
        masterListLayout.addView(sidePanel);
        sidePanel.setOnClickListener(null);
        sidePanel.setBackgroundResource(DrawableResources.slide_menu_right);


        backPanel = new ActionHandler(page.getBaseContext(),
                CommonUtils.pxToDp(page.getBaseContext(), AppViewer.getScreenWidth()),
                1, depth != -1);
        masterListLayout.addView(backPanel);
        // Clicking the back panel itself closes it through CloseMenuListener.
        backPanel.setOnClickListener(createBackClickListener());
        backPanel.setBackgroundResource(DrawableResources.background);
        titleView = new TextView(page);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPxSystem(50)));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(FontCache.getBYekanFont(page));
        titleView.setTextSize(titleTextSize);
        titleView.setBackgroundColor(Color.BLACK);

        MenuItem2 item = findItem(depth);
        if (item != null) {
            titleView.setText(resolveText(item.title));
        }
        LinearLayout subLayout = new LinearLayout(page);
        subLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        subLayoutParams.setMargins(0, CommonUtils.dpToPxSystem(20),0,0);
        subLayout.setLayoutParams(subLayoutParams);

        leftColumn = new LinearLayout(page);
        rightColumn = new LinearLayout(page);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(CommonUtils.widthPercent(page.getBaseContext(), 47), LayoutParams.MATCH_PARENT);
        leftParams.gravity = Gravity.LEFT;
        leftColumn.setLayoutParams(leftParams);
        leftColumn.setPadding(3, 3, 3, 3);
        leftColumn.setOrientation(LinearLayout.VERTICAL);
        leftColumn.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        leftParams.gravity = Gravity.RIGHT;
        rightColumn.setLayoutParams(leftParams);
        rightColumn.setPadding(3, 3, 3, 3);
        rightColumn.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        rightColumn.setOrientation(LinearLayout.VERTICAL);

        subLayout.addView(leftColumn);
        subLayout.addView(rightColumn);
        backPanel.contentLayout.addView(titleView);
        navDepth = 0;
        backPanel.contentLayout.addView(subLayout);
    }

    private OnClickListener createBackClickListener() {
        return new CloseMenuListener(this);
    }

    /**
     * Shows the menu on page. The layout must be set before initPanels looks up its views, and the
     * panels must exist before buildMenu fills them. A selectedCategoryId other than -1 relists
     * that category, passing false to backPanel.open.
     */
    public void open(FirstPage page) {
        menuEngine = AppConfig.getInstance();
        this.page = page;
        // 1 is the portrait orientation constant.
        this.page.setRequestedOrientation(1);
        this.page.setContentView(ResourceLayouts.main_metro);
        initPanels(selectedCategoryId);
        buildMenu();
        if (selectedCategoryId != -1) {
            Vector items = getItemsByParent(selectedCategoryId);
            resetPending = false;
            addSubItems(items);
        }
    }

    /**
     * Handles back-button: returns true to exit.
     */
    public boolean onBackPressed() {
        if (backPanel.isOpen) {
            // At depth 0, back closes the panel and forgets the category.
            if (navDepth == 0) {
                backPanel.toggle();
                selectedCategoryId = -1;
            } else {
                // Deeper levels read the current title's id from its tag, find its parent through
                // groupIndex, and relist that parent's children one level up.
                int id = CommonUtils.parseIntOrMinusOne(titleView.getTag().toString());
                MenuItem2 item = findItem(id);
                if (item != null) {
                    item = findItem(item.groupIndex);
                    showTitle(item);
                    Vector items = getItemsByParent(item.id);
                    addSubItems(items);
                    navDepth--;
                }
            }
        } else if (sidePanel.isOpen) {
            sidePanel.toggle();
            return false;
        } else {
            return true;
        }
        return false;
    }

}
