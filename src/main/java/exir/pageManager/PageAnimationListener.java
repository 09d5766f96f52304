/*
 * Listens for an ExirGalleryPage animation and, when it ends, restores the page holder's scroll
 * position and clears the page's animating flag.
 */
package exir.pageManager;

import android.view.animation.Animation;

class PageAnimationListener implements Animation.AnimationListener {
    final ExirGalleryPage page;

    PageAnimationListener(ExirGalleryPage exirGalleryPage) {
        this.page = exirGalleryPage;
    }

    public void onAnimationEnd(Animation animation) {
        this.page.pageHolder.restoreScrollPosition(null, 0);
        page.animating = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
