/*
 * Runnable that searches the tables listed in the page's search results for the query text. For
 * each SearchHistoryItem it posts a progress message and loads the item's table. It then tests, in
 * every row, the field named by the item's query with findMatchRange. Each hit is written into the
 * page holder's variables, announced through the labelField signal and handed to postSearchResult.
 * The scan ends early when hits exceed limit or when isSearchEnabled turns true, and a full run
 * without hits ends with a no-result toast.
 */
package exir.pageManager;

import java.util.Enumeration;
import java.util.Vector;

import exir.cache.DataSource;
import exir.cache.Row;
import sama.framework.app.transparentPortlet.search.SearchHistoryItem;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.AppConfig;
import sama.framework.misc.CommonUtils;
import sama.framework.text2.StringUtils;

class SearchTask implements Runnable {
    final ExirSearchPage owner;
    final String query;
    final String idField;
    final String nameField;
    final String codeField;
    final String textField;
    final String labelField;
    final String ordinalField;
    final String secondaryField;
    final int limit;

    final String finishedMessage;

    SearchTask(ExirSearchPage owner, String query, String idField, String nameField, String codeField, String textField, String labelField, String ordinalField, String secondaryField, int limit, String finishedMessage) {
        this.owner = owner;
        this.query = query;
        this.idField = idField;
        this.nameField = nameField;
        this.codeField = codeField;
        this.textField = textField;
        this.labelField = labelField;
        this.ordinalField = ordinalField;
        this.secondaryField = secondaryField;
        this.limit = limit;
        this.finishedMessage = finishedMessage;
    }

    @Override
    public void run() {
        AppConfig.getInstance();

        Vector queries = owner.getSearchResults();

        int resultCount = 0;
        // Exact-match mode is read once, so toggling the box mid-search does not change this run.
        boolean exact = owner.exactMatchBox.isChecked();
        for (int i = 0; i < queries.size(); i++) {
            SearchHistoryItem searchItem = (SearchHistoryItem) queries.elementAt(i);
            if (searchItem != null) {
                owner.runOnUiThread(new SearchProgressUpdater(this,searchItem));

                String folderName = owner.pageHolder.owner.getText();
                // The table name is the item's label minus its first character. Without a label,
                // it is the owner's text minus its first character when no asset of that name
                // exists; otherwise it stays empty.
                String wn = "";
                if (!CommonUtils.isEmpty(searchItem.label)) {
                    wn = searchItem.label.substring(1);
                } else if (!CommonUtils.assetExists(folderName, ImageLoader.assets)) {
                    wn = folderName.substring(1);
                }

                DataSource source = owner.pageHolder.owner.getModel().getTable(null, searchItem.note, wn);
                source.setLoaded(false);
                // A non-empty name gets the ".s" suffix once, e.g. "data" becomes "data.s" while
                // "data.s" is kept.
                if (wn.length() > 0 && !wn.endsWith(".s"))
                    wn = wn + ".s";

                source.loadFromQuery(owner.pageHolder.owner,wn);


                if (source != null && queries != null) {

                    owner.progressDialog.setMax(source.getRowCount());
                    owner.progressDialog.setProgress(0);


                    Enumeration rowEnum = source.rowEnumeration();

                    // count starts at 1 so the bar reaches the row count on the last row.
                    int count = 1;

                    while (rowEnum.hasMoreElements()) {

                        Row row = (Row) rowEnum.nextElement();

                        String field = searchItem.query;
                        int index = source.indexOfField(field);
                        String value = row.getValue(index);

                        int id = CommonUtils.parseIntOrMinusOne(row.getValue(-1));

                        int[] rg = CommonUtils.findMatchRange(value, 0, query, exact, id);

                        // A negative start means no match; rg[1] is passed on as the match offset.
                        int h = rg[0];

                        if (h >= 0) {
                            // The match is stored in these variables before the labelField signal
                            // fires.
                            owner.pageHolder.getVariable(idField).setValue("" + id);
                            owner.pageHolder.getVariable(nameField).setValue(field);
                            owner.pageHolder.getVariable(codeField).setValue(searchItem.note);
                            owner.pageHolder.getVariable(textField).setValue(value);

                            owner.pageHolder.signaler.fireSignal(labelField);

                            String ordinalTable = owner.pageHolder.getVariable(ordinalField).getValue();
                            String secondaryTable = owner.pageHolder.getVariable(secondaryField).getValue();

                            int offset = rg[1];

                            owner.postSearchResult(value, searchItem.scope,field,id,h,ordinalTable,secondaryTable,offset, searchItem.note, searchItem.label);
                            resultCount++;
                            // The scan stops once hits exceed limit; e.g. limit 10 ends it after
                            // the eleventh result. It then shows the finished message, titled with
                            // the first word of the search-in label, and re-enables search.
                            if (resultCount > limit) {
                                owner.showAlertDialog(finishedMessage,StringUtils.split(owner.searchInLabel," ")[0] ,new DialogClickListener(this));
                                owner.progressDialog.dismiss();
                                owner.isSearchEnabled = true;
                                owner.refreshSearchButton();
                                return;
                            }
                        }

                        // isSearchEnabled is set true when the search is cancelled, so a true
                        // value here ends the scan without the no-result toast.
                        if (owner.isSearchEnabled) {
                            owner.progressDialog.dismiss();
                            owner.refreshSearchButton();
                            return;
                        }
                        owner.progressDialog.setProgress(count);
                        count++;
                    }
                    // Rows are cleared after each table, before the next one loads.
                    source.clearRows();
                    System.gc();
                } else {
                    owner.progressDialog.setProgress(0);
                }
            }
        }
        owner.progressDialog.dismiss();
        // The empty-result toast appears only when every table was scanned without a hit.
        if (resultCount <= 0) {
            owner.showToastAsync(owner.noResultMessage);
        }
        owner.refreshSearchButton();
    }
}
