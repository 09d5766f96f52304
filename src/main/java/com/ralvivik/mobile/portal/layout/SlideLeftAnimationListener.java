/*
 * Finishes a left slide-out started by SwipeTouchListener. When the animation ends it resets the
 * row offset, runs the previous command, clears host.active and restores the portlet as the list's
 * item click listener. onAnimationEnd runs only for a non-null row, since the animation is started
 * only then.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;

import exir.pageManager.CommandPage;

class SlideLeftAnimationListener implements Animation.AnimationListener {

    final CommandPage pageNavigator;
    final View view;
    final SwipeTouchListener owner;

    SlideLeftAnimationListener(SwipeTouchListener swipeTouchListener,
                               View view, CommandPage pageNavigator) {
        this.owner = swipeTouchListener;
        this.view = view;
        this.pageNavigator = pageNavigator;
    }

    public void onAnimationEnd(Animation animation) {
        SwipeTouchListener.applyRowOffset(owner, 0, view);
        pageNavigator.executePreviousCommand();
        owner.host.active = false;
        owner.listView.setOnItemClickListener((AdapterView.OnItemClickListener) owner.portlet);
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {

    }

}
