/*
 * Keeps past searches as SearchHistoryItem records in the record store named LastSearch, reached
 * through one lazily created shared instance.
 */
package sama.framework.app.transparentPortlet.search;

import java.util.Vector;

import sama.framework.store.RecordStore;

public class SearchHistory extends RecordStore {
    private static SearchHistory instance = null;

    public SearchHistory() {
        super("LastSearch", new SearchHistoryItem(-1, "", "", "", "", ""), false);
    }

    public static SearchHistory getInstance() {
        if (instance == null) {
            instance = new SearchHistory();
        }
        return instance;
    }

    /**
     * Scans the whole list, matching query and scope exactly and case-sensitively with compareTo;
     * stored entries whose query or scope is null never match.
     */
    public boolean hasSearch(String query, String scope) {
        Vector list = list();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            SearchHistoryItem item = (SearchHistoryItem) list.elementAt(i);
            if (item.query != null && item.query.compareTo(query) == 0 && item.scope != null && item.scope.compareTo(scope) == 0) {
                return true;
            }
        }
        return false;
    }
}
