/*
 * Ends a Sahife search on the UI thread. It closes the progress dialog and hides the search mode
 * group and the status line. Then it lists the hits numbered from 1, or shows the no-results
 * dialog, id 2.
 */
package com.ralvivik.mobile.portal.books;

import android.view.View;

import java.util.Vector;

import com.ralvivik.mobile.portal.ResourceIds;
import sama.framework.controls.node.Label;

class SearchResultsPublisher
    implements Runnable {
    final SahifeSearchTask task;

    SearchResultsPublisher(SahifeSearchTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.searcher.pd.cancel();
        this.task.searcher.pd.dismiss();
        this.task.searcher.findViewById(ResourceIds.radioGroupSearch).setVisibility(View.GONE);
        this.task.searcher.statusView.setVisibility(View.GONE);
        if (this.task.searcher.results.size() != 0) {
            Vector<Label> displayableResultTitles = new Vector<Label>();
            // Each row's id is its zero-based index in results, while its text shows the one-based
            // number, so results[0] appears as "1- snippet".
            for (int i = 0; i < this.task.searcher.results.size(); i++) {
                displayableResultTitles.addElement(new Label(i,
                                                             (i +
                                                                      1) + "- " +
                                                             ((SahifeSearchHit)this.task.searcher.results.get(i)).text));
            }
            this.task.searcher.adapter =
                    this.task.searcher.createListAdapter(displayableResultTitles,
                                                         "", "", -1, -1, -1, -1);
            this.task.searcher.showResult.setAdapter(this.task.searcher.adapter);
        } else {
            this.task.searcher.showDialog(2);
        }
    }
}
