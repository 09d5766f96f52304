/*
 * Runnable posted to the UI thread that writes the running hit count after a fixed Persian label
 * in the searcher's status view.
 */
package com.ralvivik.mobile.portal.books;

class HafezCountUpdater
    implements Runnable {
    final HafezSearcher searcher;
    final int count;

    HafezCountUpdater(HafezSearcher searcher, int count)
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
