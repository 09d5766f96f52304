/*
 * Background Runnable that searches the Nahj content for the searcher's searchText and then posts
 * NahjSearchFinisher to the UI thread. The finisher is posted only if no IOException is thrown.
 */
package com.ralvivik.mobile.portal.books;

import java.io.IOException;

class NahjContentSearchTask
    implements Runnable {
    final NahjContentSearcher searcher;

    NahjContentSearchTask(NahjContentSearcher searcher)
    {
        this.searcher = searcher;
    }

    private void postFinish()
    {
        this.searcher.runOnUiThread(new NahjSearchFinisher(this));
    }

    @Override
    public void run()
    {
        try {
            this.searcher.searchContent(this.searcher.searchText);
            postFinish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
