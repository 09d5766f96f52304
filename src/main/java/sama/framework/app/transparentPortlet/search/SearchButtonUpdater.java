/*
 * Sets the search button's background back to the find icon and is run on the UI thread through
 * refreshSearchButton. An empty or null configured path selects the bundled toolbar_find drawable.
 * Otherwise the path is resolved and loaded from the assets, replacing the close icon a search
 * click sets.
 */
package sama.framework.app.transparentPortlet.search;

import com.dalvilia.R;

import sama.framework.graphics.ImageLoader;
import sama.framework.misc.AppConfig;
import sama.framework.misc.CommonUtils;

class SearchButtonUpdater implements Runnable {
    final TransparentSearchPortlet portlet;

    SearchButtonUpdater(TransparentSearchPortlet transparentSearchPortlet) {
        this.portlet = transparentSearchPortlet;
    }

    @Override
    public void run() {
        String findIcon = AppConfig.getInstance().searchToolbarFind;
        if (findIcon == null || findIcon.length() <= 0) {
            this.portlet.searchButton.setBackgroundResource(R.drawable.toolbar_find);
        } else {
            this.portlet.searchButton.setBackgroundDrawable(ImageLoader.loadBitmapDrawable(CommonUtils.resolveFilePath(findIcon), this.portlet.getAssets()));
        }
    }
}
