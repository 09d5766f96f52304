/*
 * Finishes a right slide-out started by SwipeTouchListener. At the animation's end it resets the
 * row offset, runs the next command, clears host.active and reattaches the portlet, which must
 * implement AdapterView.OnItemClickListener, as the item click listener.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;

import exir.pageManager.CommandPage;

class SlideRightAnimationListener implements Animation.AnimationListener {

    final SwipeTouchListener owner;
    final View view;
    final CommandPage pageNavigator;

    SlideRightAnimationListener(SwipeTouchListener owner, View view,
                                CommandPage pageNavigator) {
        this.owner = owner;
        this.view = view;
        this.pageNavigator = pageNavigator;
    }

    public void onAnimationEnd(Animation animation) {
        SwipeTouchListener.applyRowOffset(owner, 0, view);
        pageNavigator.executeNextCommand();
        owner.host.active = false;
        owner.listView.setOnItemClickListener((AdapterView.OnItemClickListener) owner.portlet);
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {

    }

}
