/*
 * Click listener for a dialog's buttons. Whichever button is clicked, the tag is ignored and the
 * dialog that raised the click is dismissed.
 */
package com.ralvivik.mobile.portal.books;

import android.content.DialogInterface;

class SahifeShortQueryListener
    implements DialogInterface.OnClickListener {
    final SahifeSearcher searcher;

    SahifeShortQueryListener(SahifeSearcher searcher)
    {
        this.searcher = searcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int tag)
    {
        dialog.dismiss();
    }
}
