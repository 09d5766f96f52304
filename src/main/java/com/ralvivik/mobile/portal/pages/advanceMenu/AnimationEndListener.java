/*
 * Once the zoom-in animation on a table button ends, reads the integer tag set by
 * TableMenuLayout.bindButton and asks the page to open that category.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final ButtonClickListener owner;
    final View view;

    AnimationEndListener(ButtonClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        int id = (Integer) view.getTag();
        owner.owner.page.openCategory(id);
    }
}
