/*
 * Bottom panel that shows a content area for action items built from tree nodes, plus a colored
 * header strip with a centered label, the date and a clock. The constructor measures the display,
 * sets the minimum and maximum heights, builds a 30 dp text view and the content layout, and then
 * builds the header strip. Because the header strip is added last to this vertical layout, it sits
 * below the content. Touches on the header go to PanelTouchListener, which resizes the panel by
 * dragging and uses PanelResizeAnimation with minHeight, maxHeight and screenHeight from here. A
 * Timer runs ClockTask every two seconds to refresh timeText and is cancelled when the view is
 * detached.
 */
package com.ralvivik.mobile.portal.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

import com.popup.PopupItem;
import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;

import sama.framework.misc.Logger;
import exir.ui.Style;
import exir.ui.StyleManager;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.TreeNode;
import sama.framework.islamic.CalendarData;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.AppConfig;
import sama.framework.misc.CommonUtils;

/**
 * panel for part that exist in bottom of page and you can see clock and public option in it.
 */
public class DragPanel extends LinearLayout {

    /**
     * The hosting activity; it serves as the Context for every child view, and ClockTask uses it
     * to post to the UI thread.
     */
    public final Portlet portlet;
    private String style;

    public DragPanel(Portlet portlet) {
        super(portlet);
        this.portlet = portlet;
        // The display size is read once here. screenWidth limits row width in addItem, and
        // screenHeight is the largest snap target in PanelTouchListener.
        Display display = ((WindowManager) portlet.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        // Both fields start at -1, so these assignments always run during construction. minHeight
        // becomes 30 dp, and maxHeight becomes dp(screenHeight / 3) from the pixel height. For
        // example, 1200 px at density 2 gives dp(400) = 800 px.
        if (minHeight == -1)
            minHeight = dp(30);
        if (maxHeight == -1)
            maxHeight = dp(screenHeight / 3);

        inflater = (LayoutInflater) portlet
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The panel starts minHeight tall; dragging later changes this height through its layout
        // params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, minHeight);
        setOrientation(VERTICAL);
        setLayoutParams(params);
        // panelView is the view that PanelResizeAnimation resizes, and it is this panel itself.
        panelView = this;
        // buildLayout must run before buildHeader and before any addAction, because addItem,
        // addRow and setStyle all use contentLayout.
        buildLayout();
        buildHeader();
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Converts dp to pixels, rounded to the nearest integer; 30 at density 1.5 gives (int) 45.5 =
     * 45.
     */
    private int dp(int value) {
        return (int) (value * portlet.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inflates the horizontal or vertical item layout depending on horizontal, then fills in the
     * icon and title and hides whichever one is missing. The view is tagged with its PopupItem so
     * click handlers can get the item back.
     */
    private View createItemView(PopupItem popupItem, boolean rightAlign, View.OnClickListener onSelect) {
        View view;
        String title = popupItem.getText();
        ImageView iv_icon;
        TextView tv_title;
        if (horizontal) {
            view = inflater.inflate(ResourceLayouts.action_item_horizontal, null);
            iv_icon = (ImageView) view.findViewById(ResourceIds.iv_icon);
            tv_title = (TextView) view.findViewById(ResourceIds.tv_title);
        } else {
            view = inflater.inflate(ResourceLayouts.action_item_vertical, null);
            iv_icon = (ImageView) view.findViewById(ResourceIds.iv_icon);
            tv_title = (TextView) view.findViewById(ResourceIds.tv_title);
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iv_icon.getLayoutParams();
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
            // In the vertical layout, rightAlign puts the icon at the right edge and right-aligns
            // the text; addAction always passes true.
            if (rightAlign) {
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tv_title.setGravity(Gravity.RIGHT);
            } else {
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tv_title.setGravity(Gravity.LEFT);
            }
        }
        // Precondition: an icon, when present, must be a BitmapDrawable for this cast to succeed.
        final BitmapDrawable drawable = (BitmapDrawable) popupItem.getIcon();
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            // Scales the icon so its height becomes one fifteenth of the screen height. A 32 px
            // icon on a 960 px screen gets a factor of 64 / 32 = 2.0.
            float resizeVal = (AppViewer.getScreenHeight() / 15f)
                    / ((float) bitmap.getHeight());
            iv_icon.setBackgroundDrawable(ImageLoader.scaleBitmap(bitmap, resizeVal));
        } else
            iv_icon.setVisibility(View.GONE);
        if (title != null && title.length() > 0)
            tv_title.setText(title);
        else
            tv_title.setVisibility(View.GONE);
        int i = itemCount;
        view.setOnClickListener(onSelect);
        view.setFocusable(true);
        view.setClickable(true);
        view.setTag(popupItem);
        ++itemCount;
        return view;
    }

    /**
     * Builds a centered header label that is minHeight tall and colored from AppConfig's
     * rollingMenuTextColor. Every label shares the drag touch listener, so dragging on any label
     * resizes the panel.
     */
    private TextView createLabel(OnTouchListener selectorOnTouch,
                                 final String text, int alignRule, float txtSize) {
        TextView textView = new TextView(portlet);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setOnTouchListener(selectorOnTouch);
        textView.setTextColor(CommonUtils.parseColor(AppConfig.getInstance().rollingMenuTextColor));
        textView.setTextSize(txtSize);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, minHeight);
        params.alignWithParent = true;
        params.addRule(alignRule);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Adds a 30 dp header text view, then the vertical contentLayout that receives action items
     * and rows.
     */
    private void buildLayout() {
        contentLayout = new LinearLayout(portlet);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        TextView tv_header = new TextView(portlet);
        LinearLayout.LayoutParams lytPrm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(30));
        tv_header.setLayoutParams(lytPrm);
        addView(tv_header);
        addView(contentLayout);
    }

    /**
     * In horizontal mode, items with LinearLayout params are packed into rows. An item's width is
     * its left margin plus width plus right margin, and a new row starts for the first item or
     * when the next item would exceed screenWidth. With screenWidth 720 and items 300 wide, rows
     * hold two items each, since 600 + 300 > 720. An item whose computed width is not positive,
     * such as WRAP_CONTENT (-2) with no margins, is not added in that branch. In vertical mode,
     * every item goes straight into contentLayout.
     */
    private void addItem(final View item) {
        if (horizontal && item.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item
                    .getLayoutParams();
            final int horizontalMargin = layoutParams.width + layoutParams.rightMargin;
            final int width = layoutParams.leftMargin + horizontalMargin;
            final int height = item.getLayoutParams().height;
            Logger.log("width: " + width);
            if (width > 0) {
                if (rowWidth + width > screenWidth || rowLayout == null) {
                    addRow(height);
                    rowWidth = 0;
                }
                rowWidth += width;
                rowLayout.addView(item);
            }
        } else {
            contentLayout.addView(item);
        }
    }

    /**
     * Applies a named style only when the name is non-empty and StyleManager knows it. In that
     * case the view gets WRAP_CONTENT params, and the pixel bounds are converted to dp before
     * PageBuilder.applyStyle. An unknown name is only logged and leaves the view unchanged.
     */
    private void applyItemStyle(final String styleName, final View view,
                                int width, int height) {
        if (view != null) {
            if (styleName != null && styleName.length() > 0) {
                final LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                final Style style = StyleManager.getInstance().getStyle(
                        styleName);
                if (style == null) {
                    Logger.log(">>>>> style ' " + styleName + " ' not exists .");
                } else {
                    view.setLayoutParams(layoutParams);
                    width = CommonUtils.pxToDp(portlet, width);
                    height = CommonUtils.pxToDp(portlet, height);
                    PageBuilder.applyStyle(width, height, view,
                            layoutParams, style);
                }
            }
        }
    }

    /**
     * Set by PanelTouchListener on every move. It is true when the last step had a positive dy,
     * meaning the finger moved toward the bottom of the screen, and it is read on release to
     * choose the target height.
     */
    boolean dragUp;
    private Timer timer;

    /**
     * Creates a timer only when none exists, so a new one is scheduled after a detach. The first
     * tick comes after 2 s, then one every 2 s.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new ClockTask(this), 2000, 2000);
        }
    }

    /**
     * Cancels the timer and clears the field, so ClockTask stops firing while detached and the
     * next attach schedules a fresh timer.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Rewritten by ClockUpdater on the UI thread at every clock tick.
     */
    TextView timeText;

    /**
     * Creates the header strip, colored from rollingMenuBackColor, with three labels that share
     * one PanelTouchListener. The labels are a centered one, the date on the left and the clock
     * text on the right. It also starts a Timer running ClockTask.
     */
    private void buildHeader() {
        OnTouchListener selectorOnTouch = getSelectorOnTouch();
        TextView basmalaText = createLabel(selectorOnTouch, "===", RelativeLayout.CENTER_IN_PARENT, 25);
        String currentDate = CalendarData.getDate().toString();
        TextView dateText = createLabel(selectorOnTouch, currentDate, RelativeLayout.ALIGN_PARENT_LEFT, 13);
        timeText = createLabel(selectorOnTouch, CalendarData.getDateString(), RelativeLayout.ALIGN_PARENT_RIGHT, 13);
        timer = new Timer();
        timer.schedule(new ClockTask(this), 2000, 2000);
        RelativeLayout headerLayout = new RelativeLayout(portlet);
        headerLayout.setOnTouchListener(selectorOnTouch);
        headerLayout.setBackgroundColor(CommonUtils.parseColor(AppConfig.getInstance().rollingMenuBackColor));
        headerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                minHeight));
        headerLayout.addView(basmalaText);
        headerLayout.addView(dateText);
        headerLayout.addView(timeText);
        addView(headerLayout);
    }

    /**
     * Starts a new full-width row of the given height inside contentLayout; items added later go
     * into it through rowLayout.
     */
    private void addRow(final int height) {
        rowLayout = new LinearLayout(portlet);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height));
        contentLayout.addView(rowLayout);
    }

    /**
     * maxHeight is the snap target when a drag is released with the height between minHeight and
     * maxHeight.
     */
    int maxHeight = -1;
    public int minHeight = -1;
    public LinearLayout contentLayout;
    public LinearLayout rowLayout;
    private LayoutInflater inflater;
    int screenHeight;
    private int screenWidth;
    private int itemCount;
    /**
     * rowWidth sums the item widths in the current row and resets to 0 whenever a new row starts.
     */
    private int rowWidth;
    public boolean horizontal = false;
    /**
     * The last raw touch coordinates, updated on each down and each move, so dy is measured per
     * step rather than from the first touch.
     */
    float touchDownX, touchDownY;
    View panelView;

    private OnTouchListener getSelectorOnTouch() {
        return new PanelTouchListener(this);
    }

    /**
     * Adds one item view for a tree node unless node.selected is true. node.link is used as the
     * style name, and the screen size as the styling bounds.
     */
    public void addAction(TreeNode node, OnClickListener onClickListener) {
        int deviceWidth = AppViewer.getScreenWidth();
        int deviceHeight = AppViewer.getScreenHeight();
        if (!node.selected) {
            PopupItem item = new PopupItem(node.itemId, node.label,
                    node.loadImage());
            View view = createItemView(item, true, onClickListener);
            this.applyItemStyle(node.link, view, deviceWidth, deviceHeight);
            addItem(view);
        }
    }

    /**
     * Stores the style name and, when it resolves, applies its background to the whole panel. A
     * name that does not resolve turns only contentLayout black, and a null name changes nothing.
     */
    public void setStyle(String style) {
        this.style = style;
        if (this.style != null) {
            Style style1 = StyleManager.getInstance().getStyle(style);
            if (style1 != null) {
                PageBuilder.applyBackground(this, style1);
            } else {
                //set black background
                contentLayout.setBackgroundColor(Color.BLACK);
            }
        }
    }
}
