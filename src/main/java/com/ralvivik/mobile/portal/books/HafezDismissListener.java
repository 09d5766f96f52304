/*
 * Dialog button listener that closes the clicked Hafez searcher dialog by dismissing it, whatever
 * button was pressed.
 */
package com.ralvivik.mobile.portal.books;

import android.content.DialogInterface;

class HafezDismissListener
    implements DialogInterface.OnClickListener {
    final HafezSearcher searcher;

    HafezDismissListener(HafezSearcher searcher)
    {
        this.searcher = searcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int tag)
    {
        dialog.dismiss();
    }
}
