/*
 * Runnable posted to the UI thread once for each Sahife hit; it writes the running count after a
 * fixed Persian label in the status view.
 */
package com.ralvivik.mobile.portal.books;

class SahifeCountUpdater
    implements Runnable {
    final SahifeSearcher searcher;
    final int count;

    SahifeCountUpdater(SahifeSearcher searcher, int count)
    {
        this.searcher = searcher;
        this.count = count;
    }

    @Override
    public void run()
    {
        this.searcher.statusView.setText("تعداد موارد یافت شده : " + this.count);
    }
}
