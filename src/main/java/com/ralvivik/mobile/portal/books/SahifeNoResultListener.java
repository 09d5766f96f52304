package com.ralvivik.mobile.portal.books;

import android.content.DialogInterface;

class SahifeNoResultListener
    implements DialogInterface.OnClickListener {
    final SahifeSearcher searcher;

    SahifeNoResultListener(SahifeSearcher searcher)
    {
        this.searcher = searcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int tag)
    {
        dialog.dismiss();
    }
}
