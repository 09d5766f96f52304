/*
 * Turns horizontal swipes over list rows into next and previous page commands. While the finger
 * moves sideways, the touched row is shifted by its margins. On release, a movement past
 * swipeThreshold slides the row out, and the animation listeners run the command and restore
 * clicks; a smaller movement snaps the row back. Item clicks are detached and host.active is set
 * while a swipe is under way. onTouch always returns false, so the list still scrolls and receives
 * every event.
 */
package com.ralvivik.mobile.portal.layout;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import exir.pageManager.CommandPage;
import sama.framework.app.Portlet;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.misc.CommonUtils;
import com.ralvivik.mobile.portal.AnimationResources;
import com.ralvivik.mobile.portal.adapter.PortletListAdapter;

/**
 * Detects left and right swipes across a view.
 */
public class SwipeTouchListener implements View.OnTouchListener {

    /**
     * Distance to travel before a swipe is detected
     */
    private final int swipeThreshold = CommonUtils.getIntForApp(45);
    /**
     * During a move, the row starts following the finger only after the sideways distance passes
     * this value.
     */
    private final int flingThreshold = CommonUtils.getIntForApp(25);
    /**
     * Distance to move before a scroll event is concsumed
     */
    private final int moveSlop = CommonUtils.getIntForApp(10);
    private final CommandPage pageNavigator;
    final ListView listView;
    final Portlet portlet;
    final PopupMenuManager host;
    private PortletListAdapter adapter;
    private boolean swiping = false;
    private int downX = 0;
    private int downY = 0;
    private int lastX;
    private View swipeView;
    /**
     * swipedView is the last touched view and swipeView is the row content found for it; both are
     * reused while the same view keeps being touched.
     */
    private View swipedView;

    public SwipeTouchListener(ListView listView, CommandPage commandPage, Portlet portlet, PopupMenuManager host) {
        this.listView = listView;
        pageNavigator = commandPage;
        this.portlet = portlet;
        this.host = host;
    }

    // Walk up to the view that sits directly inside the list row and offset it
    private View findRowView(float dx, View view) {
        View rowView;

        if (view == null) {
            rowView = null;
        } else if (view == swipedView) {
            setRowOffset(dx, swipeView);
            rowView = swipeView;
        } else {
            // The walk stops at the view whose layout params are AbsListView.LayoutParams, which
            // is the list row, and leaves rowView at the row's child. A touched view that is the
            // row itself stays as the row, and setRowOffset then uses its first child. Only an
            // exact LinearLayout is accepted.
            rowView = view;
            View parent;
            for (View current = view; current.getLayoutParams() != null
                    && current.getLayoutParams().getClass() != AbsListView.LayoutParams.class; current = parent) {
                parent = (View) current.getParent();
                rowView = current;
            }

            if (rowView != null && rowView.getClass() == LinearLayout.class) {
                swipedView = view;
                swipeView = rowView;
                setRowOffset(dx, rowView);
            } else {
                rowView = null;
            }
        }
        return rowView;
    }

    // Gives the animation listeners access to the row offset
    static void applyRowOffset(SwipeTouchListener listener, float dx, View view) {
        listener.setRowOffset(dx, view);
    }

    private void slideOutLeft(final CommandPage pageNavigator, final View view) {
        if (view != null)
            view.clearAnimation();

        Animation slideOutLeft = AnimationUtils.loadAnimation(portlet,
                AnimationResources.slide_out_left);
        slideOutLeft.setDuration(500);
        // fillAfter keeps the row at its end position until the posted ClearAnimationRunnable
        // removes the animation after the same 500 ms.
        slideOutLeft.setFillAfter(true);
        if (view != null)
            new Handler().postDelayed(new ClearAnimationRunnable(this, view),
                    slideOutLeft.getDuration());

        slideOutLeft.setAnimationListener(new SlideLeftAnimationListener(this,
                view, pageNavigator));

        // With no row, the previous command runs at once and no animation listener fires.
        if (view != null) {
            view.startAnimation(slideOutLeft);
        } else {
            pageNavigator.executePreviousCommand();
        }

    }

    private void setRowOffset(float dx, View view) {
        // The margins are set in opposite directions so the content shifts without changing width:
        // dx 60 gives leftMargin 60 and rightMargin -60. The view's params must be
        // LinearLayout.LayoutParams.
        if (view.getLayoutParams().getClass() == AbsListView.LayoutParams.class)
            view = ((ViewGroup) view).getChildAt(0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        int px = (int) dx;
        params.leftMargin = px;
        params.rightMargin = -px;
        view.setLayoutParams(params);
        view.postInvalidate();
    }

    private void slideOutRight(final CommandPage pageNavigator, final View view) {
        if (view != null)
            view.clearAnimation();
        Animation slideOutRight = AnimationUtils.loadAnimation(portlet,
                AnimationResources.slide_out_right);
        slideOutRight.setDuration(500);
        slideOutRight.setFillAfter(true);
        if (view != null)
            new Handler().postDelayed(new ClearAnimationRunnable(this, view),
                    slideOutRight.getDuration());

        slideOutRight.setAnimationListener(new SlideRightAnimationListener(
                this, view, pageNavigator));

        if (view != null) {
            view.startAnimation(slideOutRight);
        } else {
            pageNavigator.executeNextCommand();
        }
    }

    public boolean onTouch(View view, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        final int action = event.getAction();

        // The press point is stored before the navigation check, so host.offset is updated even on
        // pages that have no next or previous command.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            host.offset.x = (int) event.getRawX();
            host.offset.y = (int) event.getRawY();
        }
        if (pageNavigator.nextCommandId < 0 && pageNavigator.previousCommandId < 0)
            return false;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                downX = X;
                downY = Y;
                swiping = true;

                break;
            }
            case MotionEvent.ACTION_UP: {
                if (adapter == null && listView.getAdapter() instanceof PortletListAdapter)
                    adapter = (PortletListAdapter) listView.getAdapter();
                View touched = adapter != null ? adapter.touchedView : null;
                // A vertical movement beyond moveSlop makes the gesture vertical, so the row
                // returns to offset 0 and no command runs.
                if (!swiping || (Math.abs(downY - Y) > moveSlop)) {
                    findRowView(0, touched);
                    break;
                }
                swiping = false;

                int dx = X - downX;

                // If swipeThreshold is 45, a press at x 100 released at x 180 gives dx 80, a right
                // slide and the next command; released at x 30 instead, dx is -70 and the previous
                // command runs.
                if (Math.abs(dx) > swipeThreshold) {
                    View v = findRowView(dx, touched);
                    if (dx > 0)
                        slideOutRight(pageNavigator, v);
                    else
                        slideOutLeft(pageNavigator, v);
                    // Clicks stay detached until the slide listener reattaches them at the end of
                    // the animation.
                    listView.setOnItemClickListener(null);
                    host.active = true;
                    if (SelectableListView.class.isAssignableFrom(listView.getClass()))
                        ((SelectableListView) listView).touchBlocked = true;
                } else {
                    findRowView(0, touched);
                    listView.setOnItemClickListener(((AdapterView.OnItemClickListener) portlet));
                    host.active = false;
                    if (SelectableListView.class.isAssignableFrom(listView.getClass()))
                        ((SelectableListView) listView).touchBlocked = false;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                lastX = X;
                int dx = X - downX;
                if (adapter == null) {
                    ListAdapter testee = listView.getAdapter();
                    // Unlike the release path, this test needs the exact PortletListAdapter class,
                    // so a subclass is picked up only on release.
                    if (testee.getClass() == PortletListAdapter.class)
                        adapter = (PortletListAdapter) testee;
                }
                if (!swiping || (Math.abs(downY - Y) > moveSlop)) {
                    if (adapter != null)
                        findRowView(0, adapter.touchedView);
                    break;
                } else {
                    if (adapter != null) {
                        if (Math.abs(dx) > flingThreshold) {
                            findRowView(dx, adapter.touchedView);
                            host.active = true;
                            if (SelectableListView.class.isAssignableFrom(listView.getClass()))
                                ((SelectableListView) listView).touchBlocked = true;
                        }
                            // Clicks are detached on every move within the vertical slop, even
                            // below flingThreshold; the short-swipe branch of ACTION_UP reattaches
                            // them.
                            listView.setOnItemClickListener(null);
                    }
                }
                break;
            }
            default:
                break;
        }
        return false;
    }
}
