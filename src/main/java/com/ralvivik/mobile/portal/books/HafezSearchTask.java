/*
 * Background Runnable that runs the searcher's chapter search over searchText and then posts
 * HafezSearchFinisher to the UI thread. The finisher is posted only when the search returns
 * without an IOException.
 */
package com.ralvivik.mobile.portal.books;

import java.io.IOException;

class HafezSearchTask
    implements Runnable {
    final HafezSearcher searcher;

    HafezSearchTask(HafezSearcher searcher)
    {
        this.searcher = searcher;
    }

    private void postFinish()
    {
        this.searcher.runOnUiThread(new HafezSearchFinisher(this));
    }

    @Override
    public void run()
    {
        try {
            this.searcher.searchChapters(this.searcher.searchText);
            postFinish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
