// Stands in for the app's fork of bauerca's DragSortListView (com.mobeta.android.dslv) with setPositionListener: fling-to-remove and touch-position reporting.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface RemoveListener {
        void remove(int which);
    }

    private ListAdapter inputAdapter;
    private RemoveListener removeListener;
    private OnPositionListener positionListener;
    private final GestureDetector flingDetector;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any horizontal fling over a third of the width removes a row here; the library requires
        // a DragSortController in fling-remove mode.
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || removeListener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > getWidth() / 3 && Math.abs(dx) > 2 * Math.abs(dy)) {
                    int position = pointToPosition((int) e1.getX(), (int) e1.getY());
                    if (position != INVALID_POSITION) {
                        removeListener.remove(position - getHeaderViewsCount());
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The library wraps the adapter first; here ListView gets it as is, so getAdapter returns the
     * input adapter.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        inputAdapter = adapter;
        super.setAdapter(adapter);
    }

    public ListAdapter getInputAdapter() {
        return inputAdapter;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setPositionListener(OnPositionListener listener) {
        positionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && positionListener != null) {
            positionListener.pointDown((int) event.getRawX(), (int) event.getRawY());
        }
        if (flingDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
