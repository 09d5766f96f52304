/*
 * Dialog button listener that cancels the clicked dialog; unlike dismiss, cancel also fires any
 * cancel listener set on it.
 */
package com.ralvivik.mobile.portal.books;

import android.content.DialogInterface;

class NahjCancelListener
    implements DialogInterface.OnClickListener {
    final NahjContentSearcher searcher;

    NahjCancelListener(NahjContentSearcher searcher)
    {
        this.searcher = searcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
