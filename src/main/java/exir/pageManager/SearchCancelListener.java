/*
 * On cancel, sets isSearchEnabled true; SearchTask checks that flag after each row and stops
 * scanning.
 */
package exir.pageManager;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener {
    final ExirSearchPage page;

    SearchCancelListener(ExirSearchPage page) {
        this.page = page;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        page.isSearchEnabled = true;
    }
}
