/*
 * Shared base of the book search pages. A click on the search button normalizes the query. A query
 * shorter than two characters gets a warning dialog; otherwise the progress dialog opens and the
 * subclass's search task starts on a new thread. The subclass fills results, uses pd and finish
 * while searching, and supplies the dialog button listeners. It must also answer list clicks,
 * since this class registers itself as the list's item listener.
 */
package com.ralvivik.mobile.portal.books;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.layout.FontSetup;
import com.ralvivik.mobile.portal.utils.AlertMessageDialog;

import sama.framework.app.Portlet;
import sama.framework.misc.CommonUtils;

// the search page of a book: a query box, a progress dialog while the chapters are read, the list of hits
public abstract class BookSearcher
    extends Portlet
    implements View.OnClickListener,
               AdapterView.OnItemClickListener
{
    /**
     * Hits of the last search, filled by the search thread; list rows are expected to keep this
     * order.
     */
    Vector results = new Vector();
    /**
     * Created by onCreateDialog(0); showDialog(0) runs before the thread starts, so the search
     * finds it set.
     */
    ProgressDialog pd;
    String searchText;
    ListView showResult;
    TextView statusView;
    /**
     * Null until a result list is shown; once set, a new search empties it before searching again.
     */
    ArrayAdapter adapter;
    private EditText txtSearchText;
    /**
     * Cancel flag read by the search loops between files; the searches also set it when they end.
     */
    boolean finish = false;

    abstract Runnable newSearchTask();

    abstract DialogInterface.OnClickListener newCancelListener();

    abstract DialogInterface.OnClickListener newShortQueryListener();

    abstract DialogInterface.OnClickListener newNoResultListener();

    @Override
    public void onClick(View v)
    {
        if (v.getId() == ResourceIds.btnSearch) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("");
            // Clearing both lists and setting the adapter again removes the old hits from view
            // before the new search.
            if (this.adapter != null) {
                results.clear();
                adapter.clear();
                this.showResult.setAdapter(adapter);
            }
            searchText = CommonUtils.normalizeText(txtSearchText.getText().toString());
            // A query under two characters after normalizing opens dialog 1, and no search starts.
            if (searchText.length() < 2) {
                showDialog(1);
            } else {
                showDialog(0);
                new Thread(newSearchTask()).start();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setPortletView(new FontSetup());
        super.onCreate(savedInstanceState);
        setTitleText("\u062c\u0633\u062a\u062c\u0648...");
        setContentView(ResourceLayouts.book_searcher_layout);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // ProgressDialog is an AlertDialog, so one variable can return any of the three dialogs;
        // ids other than 0, 1 and 2 give null.
        AlertDialog alert;
        switch (id) {
            case 0:
                pd = new ProgressDialog(this);
                pd.setMessage("\u062f\u0631 \u062d\u0627\u0644 \u062c\u0633\u062a\u062c\u0648...");
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Back cannot dismiss the progress dialog; only its button, whose listener the
                // subclass supplies, stops it.
                pd.setCancelable(false);
                pd.setButton("\u0627\u0646\u0635\u0631\u0627\u0641", newCancelListener());
                alert = pd;
                break;
            case 1:
                alert = new AlertMessageDialog(this);
                alert.setTitle("\u062a\u0648\u062c\u0647");
                alert.setMessage("\u0639\u0646\u0648\u0627\u0646 \u0645\u0648\u0631\u062f \u062c\u0633\u062a\u062c\u0648 \u0628\u0627\u064a\u062f \u0628\u064a\u0634\u062a\u0631 \u0627\u0632 \u064a\u0643 \u062d\u0631\u0641 \u0628\u0627\u0634\u062f.");
                alert.setButton("\u062a\u0627\u064a\u064a\u062f", newShortQueryListener());
                break;
            case 2:
                alert = new AlertMessageDialog(this);
                alert.setMessage("\u0645\u0648\u0631\u062f\u064a \u067e\u064a\u062f\u0627 \u0646\u0634\u062f.");
                alert.setButton("\u062a\u0627\u064a\u064a\u062f", newNoResultListener());
                break;
            default:
                alert = null;
        }
        return alert;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        // Views are looked up here, after onCreate has set the layout; the search-mode radio group
        // of the shared layout is hidden.
        findViewById(ResourceIds.radioGroupSearch).setVisibility(View.GONE);
        txtSearchText = (EditText) findViewById(ResourceIds.searchInput);
        Button btnSearch = (Button) findViewById(ResourceIds.btnSearch);
        showResult = (ListView) findViewById(ResourceIds.searchedList);
        statusView = (TextView) findViewById(ResourceIds.textUpdate);
        showResult.setOnItemClickListener(this);
        btnSearch.setOnClickListener(this);
        super.onPostCreate(savedInstanceState);
    }
}
