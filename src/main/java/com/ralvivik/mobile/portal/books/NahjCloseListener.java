/*
 * Dialog button listener that closes the clicked Nahj searcher dialog by dismissing it, whatever
 * button was pressed.
 */
package com.ralvivik.mobile.portal.books;

import android.content.DialogInterface;

class NahjCloseListener
    implements DialogInterface.OnClickListener {
    final NahjContentSearcher searcher;

    NahjCloseListener(NahjContentSearcher searcher)
    {
        this.searcher = searcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
