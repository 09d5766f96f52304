/*
 * Handles a search-button click as a validate-then-start sequence. The query from normalizeQuery
 * must be longer than one character, and getSearchResults must be non-empty; each failure shows
 * its message and stops. A valid query is saved to SearchHistory once per query and scope pair,
 * and the button gets its close icon. A new SearchResultAdapter is attached to the result list
 * before performSearch runs, so results posted from then on land in it.
 */
package sama.framework.app.transparentPortlet.search;

import android.view.View;

import com.dalvilia.R;

import exir.pageManager.SearchResultAdapter;

import java.util.Vector;

import sama.framework.graphics.ImageLoader;
import sama.framework.misc.AppConfig;
import sama.framework.misc.CommonUtils;

class SearchClickListener implements View.OnClickListener {
    final TransparentSearchPortlet portlet;

    SearchClickListener(TransparentSearchPortlet transparentSearchPortlet) {
        this.portlet = transparentSearchPortlet;
    }

    @Override
    public void onClick(View v) {
        // This is the trimmed text as typed; normalizeQuery has already written the normalized
        // form into the box.
        String searchTubs = this.portlet.normalizeQuery();
        // A null or one-character query stops here: "a" is rejected, while "ab" passes.
        if (searchTubs == null || searchTubs.length() <= 1) {
            this.portlet.showMessage(this.portlet.shortQueryMessage);
            return;
        }
        // An empty vector stops the search before anything is recorded or the button icon changes.
        Vector list = this.portlet.getSearchResults();
        if (list == null || list.size() == 0) {
            this.portlet.showMessage(this.portlet.emptyQueryMessage);
            return;
        }
        // The scope string is the comma-joined list built by the portlet's getPage.
        String scopes = TransparentSearchPortlet.pageOf(this.portlet);
        // Only the first search for an exact query and scope pair is stored; the portlet's
        // category goes with it so recent-search cards can be filtered later.
        if (!SearchHistory.getInstance().hasSearch(searchTubs, scopes)) {
            SearchHistoryItem searchHistoryItem = new SearchHistoryItem(-1, searchTubs, scopes, "", this.portlet.category, "");
            SearchHistory.getInstance().updateRecord(searchHistoryItem);
        }
        String closeIcon = AppConfig.getInstance().searchToolbarClose;
        if (closeIcon == null || closeIcon.length() <= 0) {
            this.portlet.searchButton.setBackgroundResource(R.drawable.toolbar_close);
        } else {
            this.portlet.searchButton.setBackgroundDrawable(ImageLoader.loadBitmapDrawable(CommonUtils.resolveFilePath(closeIcon), this.portlet.getAssets()));
        }
        // A fresh adapter on each search drops earlier results, and exact matching follows the
        // check box's state at click time.
        this.portlet.adapter = new SearchResultAdapter(this.portlet, searchTubs, this.portlet.defaultTypeface, this.portlet.exactMatchBox.isChecked(), TransparentSearchPortlet.titleTextSize);
        this.portlet.resultList.setAdapter(this.portlet.adapter);
        this.portlet.performSearch();
    }
}
