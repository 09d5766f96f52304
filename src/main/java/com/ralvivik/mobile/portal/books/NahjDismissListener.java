/*
 * Dismisses the clicked dialog on any button press, which is the same action as NahjCloseListener.
 */
package com.ralvivik.mobile.portal.books;

import android.content.DialogInterface;

class NahjDismissListener
    implements DialogInterface.OnClickListener {
    final NahjContentSearcher searcher;

    NahjDismissListener(NahjContentSearcher searcher)
    {
        this.searcher = searcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
