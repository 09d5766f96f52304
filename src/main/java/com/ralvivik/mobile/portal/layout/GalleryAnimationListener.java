/*
 * Shows a grid when its animation starts and, when that animation ends, fades in the image layers
 * of each grid cell. The grid's adapter must be a PocketAdapter whose views are RelativeLayouts
 * with ImageViews as their first two children. Cells are walked in order until the first one whose
 * first child is not exactly an ImageView.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvivik.mobile.portal.AnimationResources;

import sama.framework.controls.transparent.cotainer.PocketAdapter;

class GalleryAnimationListener implements Animation.AnimationListener {
    final GalleryLayout gallery;
    final GridView gridView;

    GalleryAnimationListener(GalleryLayout gallery, GridView gridView) {
        this.gallery = gallery;
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        gridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PocketAdapter adapter = (PocketAdapter) gridView.getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                // Views are requested with no recycled view and no parent, and the animation runs
                // on whatever views the adapter returns.
                RelativeLayout v = (RelativeLayout) adapter.getView(i, null, null);
                View child = v.getChildAt(0);
                // Ends the whole loop at the first cell without an image, not just this cell.
                if (child.getClass() != ImageView.class)
                    break;
                ImageView iv1 = (ImageView) child;
                ImageView iv2 = (ImageView) v.getChildAt(1);
                // One animation instance per cell is shared by both images; fill-after keeps the
                // final frame once it ends.
                Animation t = AnimationUtils.loadAnimation(gallery.portlet, AnimationResources.translate_alpha);
                iv1.setVisibility(View.VISIBLE);
                t.setDuration(1900);
                t.setFillAfter(true);
                iv1.startAnimation(t);
                // The second image is animated only when it is already visible.
                if (iv2.getVisibility() == View.VISIBLE)
                    iv2.startAnimation(t);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
