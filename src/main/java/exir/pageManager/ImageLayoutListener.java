/*
 * Fits a MultiTouchImageView to its layout once the layout has been measured, passing the page
 * controller's multiTouch flag.
 */
package exir.pageManager;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import sama.framework.controls.transparent.cotainer.MultiTouchImageView;

class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MultiTouchImageView imageView;
    final LinearLayout layout;
    final ExirImagePage page;

    ImageLayoutListener(ExirImagePage page, LinearLayout layout, MultiTouchImageView imageView) {
        this.page = page;
        this.layout = layout;
        this.imageView = imageView;
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself on the first call, so the fit runs once, after the first layout pass has
        // given a measured height.
        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        final int height = layout.getMeasuredHeight();
        // The value returned by computeScale is passed as the width.
        final int width = page.computeScale();
        imageView.fitToBounds(page.holder.multiTouch, width, height);
    }
}
