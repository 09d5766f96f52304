// Stands in for the QuickAction-style popup library (com.popup): a popup window of icon+text items, with sub-popups.
package com.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.misc.Point;

public class PopupView {
    private static int nextId = 1;

    public final Integer id;
    public int menuId;
    public boolean bottomCentered;
    public boolean shownAtBottom;
    public boolean shown;

    private final Context context;
    private final int orientation;
    private final RelativeLayout root;
    private final ScrollView scroller;
    private final LinearLayout tracks;
    private final Vector items = new Vector();
    private final Vector itemViews = new Vector();
    private final Vector subPopups = new Vector();
    private PopupEventListener listener;
    private PopupWindow window;
    private int width;
    private int height;
    private boolean sizeLimited;
    private int selectedIndex = -1;
    private Point location = new Point(0, 0);

    public PopupView(Context context, int orientation) {
        synchronized (PopupView.class) {
            this.id = Integer.valueOf(nextId++);
        }
        this.context = context;
        this.orientation = orientation;
        root = new RelativeLayout(context);
        scroller = new ScrollView(context);
        scroller.setBackgroundColor(Color.argb(0xee, 0x22, 0x22, 0x22));
        int pad = dp(4);
        scroller.setPadding(pad, pad, pad, pad);
        tracks = new LinearLayout(context);
        tracks.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller.addView(tracks, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.setMargins(pad, pad, pad, pad);
        root.addView(scroller, scrollParams);
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setItemClickListener(PopupEventListener listener) {
        this.listener = listener;
    }

    public ScrollView getScrollView() {
        return scroller;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public View addItem(final PopupItem item, boolean rightAlign) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(orientation == 0 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        view.setGravity(orientation == 0 ? Gravity.CENTER : (rightAlign ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        int pad = dp(6);
        view.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setText(item.getText());
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(item.getIcon());
            view.addView(icon);
        }
        if (orientation != 0 && rightAlign) {
            view.addView(title, 0);
        } else {
            view.addView(title);
        }
        final int position = items.size();
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                restoreSelection();
                if (listener != null) {
                    listener.onPopupEvent(PopupView.this, position, item.getActionId());
                }
            }
        });
        items.addElement(item);
        itemViews.addElement(view);
        tracks.addView(view);
        return view;
    }

    public View getItemView(int actionId) {
        for (int n = 0; n < items.size(); n++) {
            if (((PopupItem) items.elementAt(n)).getActionId() == actionId) {
                return (View) itemViews.elementAt(n);
            }
        }
        return null;
    }

    public void addSubPopup(PopupView popup) {
        subPopups.addElement(popup);
    }

    public Point getLocation() {
        return new Point(location.x, location.y);
    }

    public Point getSize() {
        return new Point(root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    public void reset() {
        hide();
        window = null;
        shownAtBottom = false;
        sizeLimited = false;
    }

    public void layoutContent() {
        sizeLimited = true;
    }

    public void bind(View anchor, int x, int y, boolean centeredAbove) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxWidth = sizeLimited ? Math.min(dp(width), metrics.widthPixels) : metrics.widthPixels;
        int maxHeight = sizeLimited ? Math.min(dp(height), metrics.heightPixels) : metrics.heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        int w = root.getMeasuredWidth();
        int h = root.getMeasuredHeight();
        int left;
        int top;
        if (centeredAbove || bottomCentered) {
            left = x - w / 2;
            top = y - h;
            shownAtBottom = true;
        } else {
            left = x;
            top = y;
            if (left + w > metrics.widthPixels) {
                left = metrics.widthPixels - w;
            }
            if (top + h > metrics.heightPixels) {
                top = y - h;
            }
        }
        left = Math.max(0, left);
        top = Math.max(0, top);
        if (window == null) {
            window = new PopupWindow(root, w, h, false);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
            window.setTouchable(true);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    shown = false;
                }
            });
        } else {
            window.setWidth(w);
            window.setHeight(h);
        }
        location = new Point(left, top);
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, left, top);
        shown = true;
    }

    public void restoreSelection() {
        for (int n = 0; n < itemViews.size(); n++) {
            ((View) itemViews.elementAt(n)).setSelected(n == selectedIndex);
        }
    }

    public void hide() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        shown = false;
    }

    public void dismiss() {
        for (int n = 0; n < subPopups.size(); n++) {
            ((PopupView) subPopups.elementAt(n)).dismiss();
        }
        subPopups.removeAllElements();
        hide();
    }
}
