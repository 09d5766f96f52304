// Stands in for android-wheel's WheelView (kankan.wheel.widget).
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.Vector;

/**
 * Lays out a window of visibleItems adapter views centred on the current item and rebuilds that
 * window after each change; a drag steps the selection one item per item height, and a tap moves
 * it by the tapped row's offset from the middle. Unlike android-wheel, it has no smooth scrolling,
 * fling, cyclic mode or drawn shadows.
 */
public class WheelView extends LinearLayout {
    private kankan.wheel.widget.adapters.AbstractWheelTextAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private final Vector changingListeners = new Vector();
    private final Vector scrollingListeners = new Vector();
    private boolean scrollingPerformed;
    private float lastTouchY;
    private float startTouchY;
    private final int touchSlop;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(kankan.wheel.widget.adapters.AbstractWheelTextAdapter adapter) {
        this.viewAdapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        rebuildItems();
    }

    public kankan.wheel.widget.adapters.AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuildItems();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // An out-of-range index is clamped to the nearest end here, whereas android-wheel's
        // non-cyclic setCurrentItem ignores it and leaves the selection unchanged.
        if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            for (int i = 0; i < changingListeners.size(); i++) {
                ((OnWheelChangedListener) changingListeners.elementAt(i)).onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.addElement(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.addElement(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2;
        int count = getItemsCount();
        for (int i = currentItem - half; i < currentItem - half + visibleItems; i++) {
            View item = (i >= 0 && i < count) ? viewAdapter.getItem(i, null, this) : null;
            if (item == null) {
                // an empty place as tall as an item
                item = viewAdapter.getItem(Math.max(0, Math.min(i, count - 1)), null, this);
                if (item == null) {
                    continue;
                }
                item.setVisibility(INVISIBLE);
            }
            item.setAlpha(i == currentItem ? 1f : 0.45f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                startTouchY = lastTouchY;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrollingPerformed && Math.abs(event.getY() - startTouchY) > touchSlop) {
                    scrollingPerformed = true;
                    for (int i = 0; i < scrollingListeners.size(); i++) {
                        ((OnWheelScrollListener) scrollingListeners.elementAt(i)).onScrollingStarted(this);
                    }
                }
                if (scrollingPerformed) {
                    int itemHeight = Math.max(1, getHeight() / visibleItems);
                    float delta = event.getY() - lastTouchY;
                    while (delta >= itemHeight && currentItem > 0) {
                        setCurrentItem(currentItem - 1);
                        lastTouchY += itemHeight;
                        delta -= itemHeight;
                    }
                    while (delta <= -itemHeight && currentItem < getItemsCount() - 1) {
                        setCurrentItem(currentItem + 1);
                        lastTouchY -= itemHeight;
                        delta += itemHeight;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollingPerformed) {
                    scrollingPerformed = false;
                    for (int i = 0; i < scrollingListeners.size(); i++) {
                        ((OnWheelScrollListener) scrollingListeners.elementAt(i)).onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int itemHeight = Math.max(1, getHeight() / visibleItems);
                    int shift = (int) (event.getY() / itemHeight) - visibleItems / 2;
                    if (shift != 0) {
                        setCurrentItem(currentItem + shift);
                    }
                }
                break;
        }
        return true;
    }
}
