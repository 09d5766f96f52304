/*
 * Posted by SearchTask through runOnUiThread to set the progress text to the search-in label plus
 * the scope being searched, showing the dialog if hidden.
 */
package exir.pageManager;

import sama.framework.app.transparentPortlet.search.SearchHistoryItem;

class SearchProgressUpdater implements Runnable {
    final SearchTask task;
    final SearchHistoryItem item;

    SearchProgressUpdater(SearchTask task,SearchHistoryItem item) {
        this.task = task;
        this.item = item;
    }

    @Override
    public void run() {
        task.owner.progressDialog.setMessage(task.owner.searchInLabel + " " + item.scope);
        if(!task.owner.progressDialog.isShowing()) {
            task.owner.progressDialog.show();
        }
    }
}
