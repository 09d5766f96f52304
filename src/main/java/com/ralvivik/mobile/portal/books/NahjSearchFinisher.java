/*
 * Finishes a Nahj content search on the searcher page. It hides the status view and the progress
 * dialog, then either fills the result list with one numbered label per hit or, when there are no
 * hits, shows the searcher's dialog 2. All the state it reads lives on task.searcher.
 */
package com.ralvivik.mobile.portal.books;

import android.view.View;

import java.util.Vector;

import sama.framework.controls.node.Label;

class NahjSearchFinisher
    implements Runnable {
    final NahjContentSearchTask task;

    NahjSearchFinisher(NahjContentSearchTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.searcher.statusView.setVisibility(View.GONE);
        task.searcher.pd.cancel();
        task.searcher.pd.dismiss();
        if (task.searcher.results.size() != 0) {
            Vector<Label> displayableResultTitles = new Vector();
            for (int i = 0; i < task.searcher.results.size(); i++) {
                // Each label keeps the hit's index as its id but is numbered from 1, e.g. the hit
                // at index 0 reads "1- " followed by its text.
                displayableResultTitles.addElement(new Label(i, (i + 1) + "- " +
                                                             ((NahjSearchHit)task.searcher.results.get(i)).text));
            }
            // The new adapter is kept on the searcher before it is set on the list, and it
            // replaces any earlier one.
            task.searcher.adapter =
                    task.searcher.createListAdapter(displayableResultTitles, "", "", -1, -1, -1, -1);
            task.searcher.showResult.setAdapter(task.searcher.adapter);
        } else {
            task.searcher.showDialog(2);
        }
    }
}
