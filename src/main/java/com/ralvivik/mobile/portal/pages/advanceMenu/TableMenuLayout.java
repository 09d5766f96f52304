/*
 * Lays out a fixed table of fourteen image buttons from main_table_vertical, each with an asset
 * image and an id tag derived from the image name. margin is 1% of the smaller screen side. The
 * row unit levUnit is one sixth of the larger side after six margins are removed. A click runs
 * ButtonClickListener, which animates and then calls page.openCategory with the tag.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.layout.MenuItem2;
import com.ralvivik.mobile.portal.pages.FirstPage;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.CommonUtils;

public class TableMenuLayout {
    FirstPage page;
    /**
     * Static and read by both styling methods, so show must assign it before styling any button.
     */
    private static int margin = 2;

    private int getLargerSide() {
        int side = AppViewer.getScreenHeight() > AppViewer.getScreenWidth() ? AppViewer.getScreenHeight() : AppViewer.getScreenWidth();
        return side;
    }

    /**
     * Sets the asset image as the background and edits the button's own LinearLayout params in
     * place: the size loses a margin on each side, and each of the four margins equals margin. The
     * parent must be a LinearLayout or the cast fails. The same params object is returned so
     * callers can zero edge margins afterwards.
     */
    private LinearLayout.LayoutParams styleTableButton(ImageButton btn, String drawable, int width, int height) {
        Bitmap bmp = ImageLoader.loadBitmap("mba/" + drawable + ".png", ImageLoader.assets);
        Drawable dr = new BitmapDrawable(bmp);
        btn.setBackgroundDrawable(dr);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
        params.height = height - margin * 2;
        params.width = width - margin * 2;
        params.topMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.bottomMargin = margin;
        btn.setPadding(0, 0, 0, 0);
        bindButton(btn, drawable);
        return params;
    }

    /**
     * Drops the first character of the image name: "e" maps to the exit id, "u" to today, and
     * anything else is parsed as an int, -1 if that fails. E.g. "i21" tags 21 and "ie" tags
     * exitItemId.
     */
    private void bindButton(ImageButton btn, String drawable) {
        String key = drawable.substring(1);
        int tag;
        if (key.startsWith("e")) {
            tag = MenuItem2.exitItemId;
        } else if (key.startsWith("u")) {
            tag = MenuItem2.todayItemId;
        } else {
            tag = CommonUtils.parseIntOrMinusOne(key);
        }
        btn.setTag(tag);
        btn.setOnClickListener(new ButtonClickListener(this));
    }

    private int getSmallerSide() {
        int side = AppViewer.getScreenHeight() <= AppViewer.getScreenWidth() ? AppViewer.getScreenHeight() : AppViewer.getScreenWidth();
        return side;
    }

    /**
     * Same as styleTableButton, for buttons whose parent is a RelativeLayout.
     */
    private RelativeLayout.LayoutParams styleRelativeButton(ImageButton btn, String drawable, int width, int height) {
        Bitmap bmp = ImageLoader.loadBitmap("mba/" + drawable + ".png", ImageLoader.assets);
        Drawable dr = new BitmapDrawable(bmp);
        btn.setBackgroundDrawable(dr);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn.getLayoutParams();
        params.height = height - margin * 2;
        params.width = width - margin * 2;
        params.topMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.bottomMargin = margin;
        bindButton(btn, drawable);
        btn.setPadding(0, 0, 0, 0);
        return params;
    }

    public void show(FirstPage page) {
        page.setContentView(ResourceLayouts.main_table_vertical);
        this.page = page;
        ImageButton tbItem1 = (ImageButton) this.page.findViewById(ResourceIds.tbItem1);
        ImageButton tbItem2 = (ImageButton) this.page.findViewById(ResourceIds.tbItem2);
        ImageButton tbItem3 = (ImageButton) this.page.findViewById(ResourceIds.tbItem3);
        ImageButton tbItem4 = (ImageButton) this.page.findViewById(ResourceIds.tbItem4);
        ImageButton tbItem5 = (ImageButton) this.page.findViewById(ResourceIds.tbItem5);
        ImageButton tbItem6 = (ImageButton) this.page.findViewById(ResourceIds.tbItem6);
        ImageButton tbItem7 = (ImageButton) this.page.findViewById(ResourceIds.tbItem7);
        ImageButton tbItem8 = (ImageButton) this.page.findViewById(ResourceIds.tbItem8);
        ImageButton tbItem9 = (ImageButton) this.page.findViewById(ResourceIds.tbItem9);
        ImageButton tbItem10 = (ImageButton) this.page.findViewById(ResourceIds.tbItem10);
        ImageButton tbItem11 = (ImageButton) this.page.findViewById(ResourceIds.tbItem11);
        ImageButton tbItem12 = (ImageButton) this.page.findViewById(ResourceIds.tbItem12);
        ImageButton tbItem13 = (ImageButton) this.page.findViewById(ResourceIds.tbItem13);
        ImageButton tbItem14 = (ImageButton) this.page.findViewById(ResourceIds.tbItem14);

        int smSide = getSmallerSide();
        // E.g. a 720x1280 screen gives margin 7 and levUnit (1280 - 42) / 6 = 206.
        margin = (int) (smSide * 0.01);

        int levUnit = getLargerSide() - margin * 6;

        levUnit /= 6;

        // With those numbers a quarter-width tile is 180 - 14 = 166 px wide and 206 - 14 = 192 px
        // tall. Margins on the screen edge are zeroed so tiles meet the edge.
        RelativeLayout.LayoutParams params = styleRelativeButton(tbItem1, "i5", smSide / 4, levUnit);
        params.topMargin = 0;
        params.leftMargin = 0;

        params = styleRelativeButton(tbItem2, "i3", smSide / 4, levUnit);
        params.topMargin = 0;

        params = styleRelativeButton(tbItem3, "i21", smSide / 4, levUnit);
        params.leftMargin = 0;

        styleRelativeButton(tbItem4, "i22", smSide / 4, levUnit);

        // Double-height tile: width 360 + 7 - 14 = 353, then widened by two margins to 367, and
        // height 412 - 14 = 398.
        params = styleRelativeButton(tbItem5, "i4", smSide / 2 + margin, levUnit * 2);
        params.topMargin = 0;
        params.rightMargin = 0;
        params.width += margin * 2;

        // Full-width banner: 720 - 14 + 14 = 720 px wide with no side margins, (int) 247.2 - 14 =
        // 233 px tall, with a doubled top margin.
        LinearLayout.LayoutParams prm = styleTableButton(tbItem6, "i0", smSide, (int) (levUnit * 1.2));
        prm.topMargin *= 2;
        prm.leftMargin = 0;
        prm.rightMargin = 0;
        prm.width += margin * 2;

        prm = styleTableButton(tbItem7, "i17", smSide / 4, levUnit);
        prm.leftMargin = 0;

        styleTableButton(tbItem8, "i19", smSide / 4, levUnit);
        styleTableButton(tbItem9, "i2", smSide / 4, levUnit);

        prm = styleTableButton(tbItem10, "i1", smSide / 4, levUnit);
        prm.rightMargin = 0;
        prm.width += margin * 2;

        // The bottom rows are 0.9 unit, so h1 = 185; the left tiles get one extra pixel, 185 + 7 +
        // 1 - 14 = 179 against 178 on the right.
        int h1 = (int) (levUnit * 0.9);
        styleTableButton(tbItem11, "i20", smSide / 2,
                h1 + margin + 1).leftMargin = 0;

        prm = styleTableButton(tbItem12, "i18", smSide / 2,
                h1 + margin);
        prm.rightMargin = 0;
        prm.width += margin * 2;

        prm = styleTableButton(tbItem13, "ie", smSide / 2,
                h1 + margin + 1);
        prm.leftMargin = 0;
        prm.bottomMargin = 0;

        prm = styleTableButton(tbItem14, "i16", smSide / 2,
                h1 + margin);
        prm.rightMargin = 0;
        prm.bottomMargin = 0;
        prm.width += margin * 2;
    }
}
