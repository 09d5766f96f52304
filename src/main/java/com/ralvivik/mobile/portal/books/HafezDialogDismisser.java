/*
 * Dialog button listener for the Hafez searcher that only dismisses the dialog it was clicked in.
 */
package com.ralvivik.mobile.portal.books;

import android.content.DialogInterface;

class HafezDialogDismisser
    implements DialogInterface.OnClickListener {
    final HafezSearcher searcher;

    HafezDialogDismisser(HafezSearcher searcher)
    {
        this.searcher = searcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int tag)
    {
        dialog.dismiss();
    }
}
