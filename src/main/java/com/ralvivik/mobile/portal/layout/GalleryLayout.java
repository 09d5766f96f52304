package com.ralvivik.mobile.portal.layout;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.AnimationResources;
import com.ralvivik.mobile.portal.ResourceIds;

import exir.pageManager.ExirGalleryPage;

import java.util.Vector;

import sama.framework.controls.transparent.cotainer.PocketAdapter;
import sama.framework.graphics.GradientBackground;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.CommonUtils;

/**
 * Gallery page: in layout mode 0 the grid items are restyled in place; any other mode hides the
 * grid and replays entry animations.
 */
public class GalleryLayout extends MasterListPage {

    /**
     * Returns the first child whose class is exactly TextView, so subclasses are skipped; null if
     * there is none.
     */
    private TextView findTextView(RelativeLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v.getClass() == TextView.class) {
                return (TextView) v;
            }
        }
        return null;
    }

    private void styleGalleryItems(GridView gview) {
        PocketAdapter adapter = (PocketAdapter) gview.getAdapter();
        if (adapter == null)
            return;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            RelativeLayout v = (RelativeLayout) adapter.getView(i, null, null);
            // 25 dp of top padding and 15 dp of bottom padding, converted to pixels for the screen
            // density.
            v.setPadding(0, CommonUtils.dpToPx(portlet, 25), 0, CommonUtils.dpToPx(portlet, 15));
            v.setBackgroundDrawable(
                    ImageLoader.loadDrawable(PocketAdapter.blankImageName,
                            "", ImageLoader.assets));
            // findTextView may hand null to applyLayout when an item has no plain TextView.
            applyLayout(findTextView(v), "TEXT_GALLERY_STYLE");
        }
    }

    /**
     * Each child is cast to a RelativeLayout holding two ImageViews; any other shape throws
     * ClassCastException.
     */
    private void animateItems(LinearLayout parent) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            RelativeLayout v = (RelativeLayout) parent.getChildAt(i);
            ImageView iv1 = (ImageView) v.getChildAt(0);
            ImageView iv2 = (ImageView) v.getChildAt(1);
            int visibility = iv2.getVisibility();
            // Even positions use slide_in and odd ones slide_in_right, so neighbouring items
            // alternate direction.
            int resourceId = (i%2 == 0)?AnimationResources.slide_in: AnimationResources.slide_in_right;
            Animation transition = AnimationUtils.loadAnimation(portlet, resourceId);
            iv1.setVisibility(View.VISIBLE);
            transition.setDuration(1900);
            transition.setFillAfter(true);
            iv1.startAnimation(transition);
            // Visibility was read before the first image was made visible.
            if (visibility == View.VISIBLE)
                iv2.startAnimation(transition);
        }
    }

    /**
     * Hides the grid and blanks each item's second image, then at once starts the animation that
     * brings the grid back.
     */
    private void hideGallery(GridView gview) {
        gview.setVisibility(View.GONE);
        PocketAdapter adapter = (PocketAdapter) gview.getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i< count; i++) {
                try {
                    RelativeLayout v = (RelativeLayout) adapter.getView(i, null, null);
                    ImageView iv2 = (ImageView) v.getChildAt(1);
                    iv2.setVisibility(View.INVISIBLE);
                    iv2.clearAnimation();
                } catch (Exception e) {
                    // An item of an unexpected shape ends the loop instead of failing the page.
                    break;
                }
            }
            // Reached only when the grid has an adapter; without one the grid stays hidden.
            gview.clearAnimation();
            startGalleryAnimation();
        }
    }

    private void showGallery(GridView gview) {
        Animation transition = AnimationUtils.loadAnimation(portlet, AnimationResources.translate_alpha);
        // Kept GONE here; GalleryAnimationListener makes it visible when the set starts.
        gview.setVisibility(View.GONE);
        AnimationSet set = new AnimationSet(true);
        transition.setDuration(1900);
        transition.setFillAfter(true);
        set.addAnimation(transition);
        // The listener runs the per-item fade after the grid animation ends.
        set.setAnimationListener(new GalleryAnimationListener(GalleryLayout.this,gview));
        gview.startAnimation(set);
    }

    private void animateMenus() {
        LinearLayout down = (LinearLayout) portlet.findViewById(ResourceIds.menu_list_down);
        LinearLayout top = (LinearLayout) portlet.findViewById(ResourceIds.menu_listTop);
        animateItems(top);
        animateItems(down);
    }

    @Override
    public void setMenu(Vector menu) {
        super.setMenu(menu);
        GridView gview = (GridView) portlet.findViewById(ResourceIds.gridView1);
        if (gview != null) {
            ExirGalleryPage galleryPage = (ExirGalleryPage) portlet;
            // layoutMode is static, so every gallery page shares the same mode.
            if (ExirGalleryPage.layoutMode == 0)
                styleGalleryItems(gview);
            else
                hideGallery(gview);
        }
    }

    @Override
    public void setupListView() {
        if (container != null) {
            container.setPadding(0, 0, 0, 0);
            GridView gview = (GridView) portlet.findViewById(ResourceIds.gridView1);
            if (gview != null) {
                int[] colors = {0xffffff, 0xffffff, 0xffffff};
                Drawable pressed = new GradientBackground(colors, 0).setTransparency(1);
                gview.setSelector(pressed);
            }
        }
    }

    @Override
    public void startGalleryAnimation() {
        ExirGalleryPage galleryPage = (ExirGalleryPage) portlet;
        // Mode 0 has no entry animation. With a grid the grid animates; without one the two menu
        // strips do.
        if (ExirGalleryPage.layoutMode != 0) {
            GridView gview = (GridView) portlet.findViewById(ResourceIds.gridView1);
            if (gview != null)
                showGallery(gview);
            else
                animateMenus();
        }

    }
}
