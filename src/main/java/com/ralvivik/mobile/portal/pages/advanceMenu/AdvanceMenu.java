/*
 * Builds a two-pane screen on a FirstPage: a vertical menu of category icons and a content pane
 * listing the services of the selected category. initialize sets the layout, then buildMenu adds
 * one icon per engine.pageList entry and loads the first category's services through loadContent.
 * Icon taps go to MenuItemClickListener2, which calls back into loadContent and moves the one
 * visible selection bar held in selectedView. Service rows go to ZoomClickListener2. Every size is
 * derived from the smaller screen side, so the layout scales the same way in either orientation.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import compat.ui.graphics.Image;

import com.ralvivik.mobile.portal.AnimationResources;
import com.ralvivik.mobile.portal.DrawableResources;
import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.database.PortalDao;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.MenuItem2;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.services.ServiceItem;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageLoader;

public class AdvanceMenu {
    /**
     * Package-visible so the click listeners can reach the page for its actions, dialogs and
     * findViewById.
     */
    FirstPage page;
    private AppConfig engine;
    /**
     * The selection bar now shown; a menu click hides this one before showing the next, keeping a
     * single bar visible.
     */
    protected ImageView selectedView;
    /**
     * Height of the most recently scaled icon; loadIcon sets it before addMenuItem sizes the
     * selection bar, so each bar matches its icon height, and it stays 0 until an icon has loaded.
     */
    private int selectionHeight;
    /**
     * Row width shared by every service row, reset and recomputed on each loadContent call.
     */
    private int contentWidth;
    Runnable pendingTask = null;
    private int titleSize = 22;

    private void buildMenu() {
        LinearLayout menu = (LinearLayout) page.findViewById(ResourceIds.menu_list);
        menu.removeAllViews();
        int menuSize = engine.pageList.size();
        // Negative until a category id is stored, so the first item is passed -1 and its selection
        // bar is made visible; that first id then becomes the category loaded at the end, and an
        // empty pageList leaves -1 here.
        int defaultSelection = -1;
        for (int i = 0; i < menuSize; i++) {
            MenuItem2 item = (MenuItem2) engine.pageList.elementAt(i);
            addMenuItem(menu, "i" + item.id, item.id, item.iconData, item.title, defaultSelection);
            if (defaultSelection < 0)
                defaultSelection = item.id;
        }
        loadContent(defaultSelection);

    }

    /**
     * Replaces the content pane with the services whose place is categoryId, one animated row per
     * service.
     */
    void loadContent(int categoryId) {
        PortalDao db = new PortalDao();
        Vector services = db.getServicesByPlace(categoryId);
        LinearLayout content = (LinearLayout) page.findViewById(ResourceIds.llContent);
        clearLayout(content);
        int serviceCount = services.size();
        //If a category contains only a single item, then the item should be immediately activated!
        if (serviceCount == 1) {
            ((ServiceItem) services.elementAt(0)).reload();
            // Returns with the pane already cleared, so a one-service category shows no rows.
            return;
        }
        contentWidth = 0;
        for (int i = 0; i < serviceCount; i++) {
            LinearLayout layout = new LinearLayout(page);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.RIGHT);
            layout.setLayoutParams(lParams);

            LinearLayout vItem = new LinearLayout(page);
            LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vItem.setOrientation(LinearLayout.HORIZONTAL);
            if (contentWidth == 0)
                contentWidth = (int) (getMinScreenDimension() * 0.8);
            layoutParameters.width = contentWidth;
            // Rows keep a 459:75 ratio: 576 wide gives 576*75/459 = 94 high, with a bottom margin
            // of 94*0.25 = 23 after truncation.
            layoutParameters.height = (contentWidth * 75) / 459;
            layoutParameters.bottomMargin = (int) (layoutParameters.height * 0.25);
            vItem.setLayoutParams(layoutParameters);

            ServiceItem item = (ServiceItem) services.get(i);
            Image image = item.getImage();
            // A service with no image still gets an empty row container and its slide-in
            // animation, but no caption, icon or click handling.
            if (image != null) {
                // One listener serves row, caption and image; each carries the service's imageId
                // as its tag, which ZoomClickListener2 reads.
                ZoomClickListener2 listener = new ZoomClickListener2(this);

                ImageView imageView = new ImageView(page);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Bitmap img = image.getBitmap();
                imageView.setBackgroundDrawable(new BitmapDrawable(img));
                imageView.setLayoutParams(params);
                // At 576 the image is 576/4.6 = 125 wide; height follows the bitmap's aspect, so a
                // 200x100 bitmap gives 62, and the right margin is 125*0.2 = 25.
                params.width = (int) (contentWidth / 4.6);
                params.height = params.width * img.getHeight() / img.getWidth();
                params.rightMargin = (int) (params.width * 0.2);
                imageView.setLayoutParams(params);

                imageView.setTag(item.imageId);
                imageView.setOnClickListener(listener);
                TextView caption = new TextView(page);
                caption.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                caption.setText(item.title);
                caption.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                caption.setTextColor(Color.BLACK);

                caption.setOnClickListener(listener);
                caption.setTag(item.imageId);

                // Caption is added before the image and the row gravity is right, so the pair sits
                // at the right edge with the image rightmost.
                vItem.addView(caption);
                vItem.addView(imageView);
                vItem.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                vItem.setOnClickListener(listener);
                vItem.setTag(item.imageId);
                vItem.setBackgroundResource(DrawableResources.menu_item);
                layout.addView(vItem);
            }
            content.addView(layout);
            Animation anim = AnimationUtils.loadAnimation(page, AnimationResources.slide_right_in);
            // Staggers the slide-in: row i starts i*63 ms late, so the third row (i=2) begins at
            // 126 ms.
            anim.setStartOffset(i * 63);
            anim.setAnimationListener(new SlideInAnimationListener(this));
            vItem.startAnimation(anim);

        }
    }

    private void clearLayout(LinearLayout content) {
        content.removeAllViewsInLayout();
    }

    /**
     * Adds one category entry: a RelativeLayout holding the icon-and-caption column and, on top of
     * it, a selection bar. The icon's tag and the bar's view id are both the category id, which
     * lets MenuItemClickListener2 find the bar from a tapped icon; a negative defaultSelection
     * makes this bar the visible one.
     */
    private void addMenuItem(LinearLayout menu, String name, int id, byte[] iconData, String title, int defaultSelection) {
        RelativeLayout mainLayout = new RelativeLayout(page);
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(mainLayoutParams);

        LinearLayout layout = new LinearLayout(page);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView imageView = new ImageView(page);
        imageView.setTag(id);
        // Must run before the selection bar is sized, since it sets selectionHeight.
        loadIcon(name, imageView, iconData);
        layout.addView(imageView);

        TextView caption = new TextView(page);
        caption.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        caption.setText(title);
        caption.setGravity(Gravity.CENTER_HORIZONTAL);
        caption.setTextColor(Color.BLACK);
        layout.addView(caption);

        mainLayout.addView(layout);

        ImageView selection = new ImageView(page);
        selection.setId(id);
        selection.setImageResource(DrawableResources.menu_vertical_list_selection);
        LinearLayout.LayoutParams selectionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, selectionHeight);
        selection.setLayoutParams(selectionParams);
        selection.setVisibility(View.GONE);
        if (defaultSelection < 0) {
            selectedView = selection;
            selectedView.setVisibility(View.VISIBLE);
        }
        mainLayout.addView(selection);

        imageView.setOnClickListener(new MenuItemClickListener2(this));
        menu.addView(mainLayout);
    }

    /**
     * Icon comes from the raw bytes when given, otherwise from asset "mba/<name>.png", e.g.
     * "mba/i3.png" for id 3. The bitmap is scaled to 22.5% of the smaller screen side: at 720 a
     * 100x80 bitmap gets scale 1.62 and becomes 162x129. If no bitmap is obtained the view keeps
     * its defaults and selectionHeight is unchanged.
     */
    private void loadIcon(String name, ImageView imageView, byte[] iconData) {
        Bitmap b = null;
        if (iconData == null)
            b = ImageLoader.loadBitmap("mba/" + name + ".png", ImageLoader.assets);
        else
            b = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
        if (b != null) {
            imageView.setImageDrawable(new BitmapDrawable(b));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            float scale = (float) (getMinScreenDimension() * 0.225) / (float) b.getWidth();
            params.width = (int) (b.getWidth() * scale);
            params.height = (int) (b.getHeight() * scale);
            selectionHeight = params.height;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(5, 5, 5, 5);
        }
    }


    private void applyBackground() {
        LinearLayout viewById = (LinearLayout) page.findViewById(ResourceIds.master_list_back);
        viewById.setBackgroundResource(DrawableResources.background);

    }

    /**
     * Smaller of screen width and height, e.g. 1280x720 gives 720.
     */
    private int getMinScreenDimension() {
        int height = AppViewer.getScreenHeight();
        int width = AppViewer.getScreenWidth();
        int minSize = width;
        if (minSize > height) {
            minSize = height;
        }
        return minSize;
    }

    /**
     * Order matters: engine and page must be set and the layout inflated before applyBackground
     * and buildMenu look up views in it.
     */
    public void initialize(FirstPage page) {
        engine = AppConfig.getInstance();
        this.page = page;
        this.page.setContentView(ResourceLayouts.main_vertical_list);
        applyBackground();
        buildMenu();
        // Screens whose smaller side is 720 or less get a title size 4 points smaller, 22 becoming
        // 18.
        titleSize = getMinScreenDimension() > 720 ? titleSize : titleSize - 4;
    }

}
