/*
 * Fills the search box from a clicked recent-search view. The view's tag is a SearchHistoryItem,
 * and its toString gives the query.
 */
package sama.framework.app.transparentPortlet.search;

import android.view.View;

class SuggestionClickListener implements View.OnClickListener {
    final TransparentSearchPortlet portlet;

    SuggestionClickListener(TransparentSearchPortlet transparentSearchPortlet) {
        this.portlet = transparentSearchPortlet;
    }

    @Override
    public void onClick(View v) {
        this.portlet.searchBox.setText(v.getTag().toString());
    }
}
