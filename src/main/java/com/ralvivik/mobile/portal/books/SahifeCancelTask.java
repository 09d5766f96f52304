/*
 * Shows the searcher's hits as numbered rows, such as "1- " followed by the first snippet, and
 * does nothing when there are none. The adapter is stored in the searcher so the next search can
 * empty it.
 */
package com.ralvivik.mobile.portal.books;

import java.util.Vector;

import sama.framework.controls.node.Label;

class SahifeCancelTask
    implements Runnable {
    final SahifeSearcher searcher;

    SahifeCancelTask(SahifeSearcher searcher)
    {
        this.searcher = searcher;
    }

    @Override
    public void run()
    {
        if (this.searcher.results.size() != 0) {
            Vector<Label> displayableResultTitles = new Vector<Label>();
            for (int i = 0; i < this.searcher.results.size(); i++) {
                displayableResultTitles.addElement(new Label(i, (i + 1) + "- " +
                                                             ((SahifeSearchHit)this.searcher.results.get(i)).text));
            }
            // Row order equals the order of results, which list clicks rely on.
            this.searcher.adapter =
                    this.searcher.createListAdapter(displayableResultTitles, "", "", -1, -1, -1, -1);
            this.searcher.showResult.setAdapter(this.searcher.adapter);
        }
    }
}
