/*
 * Searches every part of every section and opens the part of a chosen hit. The progress bar spans
 * the parts of all sections. The search stops when finish is set, which onCancel does when the
 * progress dialog is cancelled.
 */
package com.ralvivik.mobile.portal.books;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;
import java.util.Vector;

public class NahjContentSearcher
    extends BookSearcher
    implements DialogInterface.OnCancelListener
{
    void searchContent(String searchText) throws IOException
    {
        this.finish = false;
        results.clear();
        // The maximum is the sum of all section part counts; for example, 3 + 5 + 2 parts give 10.
        int total = 0;
        for (int section = 0; section < NahjBook.sectionTitles.length; section++) {
            total += NahjBook.getPartCount(section);
        }
        pd.setMax(total);
        int done = 0;
        for (int section = 0; section < NahjBook.sectionTitles.length; section++) {
            int count = NahjBook.getPartCount(section);
            for (int part = 1; part <= count; part++) {
                // done runs across sections, so the bar shows how many parts have been searched
                // overall.
                pd.setProgress(done++);
                if (this.finish)
                    return;
                Vector snippets = BookReader.findSnippets(BookReader.read(NahjBook.partPath(section, part)), searchText);
                for (int i = 0; i < snippets.size(); i++) {
                    NahjSearchHit hit = new NahjSearchHit(this);
                    hit.text = (String) snippets.elementAt(i);
                    // Each hit keeps its section index and part number so the text can be opened
                    // later.
                    hit.section = section;
                    hit.position = part;
                    results.add(hit);
                }
            }
        }
        this.finish = true;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        this.finish = true;
    }

    @Override
    Runnable newSearchTask()
    {
        return new NahjContentSearchTask(this);
    }

    @Override
    DialogInterface.OnClickListener newCancelListener()
    {
        return new NahjCancelListener(this);
    }

    @Override
    DialogInterface.OnClickListener newShortQueryListener()
    {
        return new NahjCloseListener(this);
    }

    @Override
    DialogInterface.OnClickListener newNoResultListener()
    {
        return new NahjDismissListener(this);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = super.onCreateDialog(id);
        if (id == 0) {
            // The base class creates pd for id 0; the cancel hook added here makes cancelling that
            // dialog set finish.
            pd.setOnCancelListener(this);
        }
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        NahjSearchHit hit = (NahjSearchHit) results.get(position);
        Intent intent = new Intent(this, NahjBook.class);
        intent.putExtra("section", hit.section);
        // position holds the part number counted from 1, as NahjBook expects.
        intent.putExtra("part", hit.position);
        startActivity(intent);
    }
}
