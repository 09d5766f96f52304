/*
 * Searches every ghazal for the query and opens the ghazal of a chosen hit. It supplies
 * BookSearcher's search task and dialog listeners, and acts itself as the progress dialog's button
 * listener.
 */
package com.ralvivik.mobile.portal.books;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;
import java.util.Vector;

public class HafezSearcher
    extends BookSearcher
    implements DialogInterface.OnClickListener
{
    void searchChapters(String searchText) throws IOException
    {
        this.finish = false;
        results.clear();
        int count = HafezBook.getGhazalCount();
        // Progress is set to the number of ghazals already searched, which is 0 before the first.
        pd.setMax(count);
        for (int ghazal = 1; ghazal <= count; ghazal++) {
            pd.setProgress(ghazal - 1);
            // A cancel from onClick stops the loop before the next file; the hits found so far
            // stay in results.
            if (this.finish)
                return;
            Vector snippets = BookReader.findSnippets(BookReader.read(HafezBook.ghazalPath(ghazal)), searchText);
            for (int i = 0; i < snippets.size(); i++) {
                HafezSearchHit hit = new HafezSearchHit(this);
                hit.text = (String) snippets.elementAt(i);
                hit.position = ghazal;
                results.add(hit);
            }
            // After each ghazal with matches, the running hit count is posted to the UI thread.
            if (snippets.size() > 0) {
                runOnUiThread(new HafezCountUpdater(this, results.size()));
            }
        }
        this.finish = true;
    }

    @Override
    public void onClick(DialogInterface dialog, int tag)
    {
        // Setting finish first lets the search thread stop at its next file while the hits found
        // so far are shown.
        this.finish = true;
        this.pd.cancel();
        this.pd.dismiss();
        statusView.setVisibility(View.GONE);
        runOnUiThread(new HafezResultsUpdater(this));
    }

    @Override
    Runnable newSearchTask()
    {
        return new HafezSearchTask(this);
    }

    @Override
    DialogInterface.OnClickListener newCancelListener()
    {
        return this;
    }

    @Override
    DialogInterface.OnClickListener newShortQueryListener()
    {
        return new HafezDialogDismisser(this);
    }

    @Override
    DialogInterface.OnClickListener newNoResultListener()
    {
        return new HafezDismissListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent(this, HafezBook.class);
        // The hit at the row's index supplies the ghazal number.
        intent.putExtra("ghazal", ((HafezSearchHit) results.get(position)).position);
        startActivity(intent);
    }
}
