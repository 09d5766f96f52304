/*
 * Search screen for the Sahife book that scans every page for a query and lists a short snippet
 * around each match. The search button normalizes the query and rejects any query under two
 * characters. Otherwise it opens the progress dialog and starts a SahifeSearchTask thread. The
 * page-scanning methods fill results, advance the progress bar and post a count update for each
 * match. The progress dialog's cancel button sets finish, which each scan checks per page, per
 * character and per match so that it stops early. Tapping a hit opens either the original page in
 * SahifeContent or the translation in SahifeTranslate, chosen by contentMode.
 */
package com.ralvivik.mobile.portal.books;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.layout.FontSetup;
import com.ralvivik.mobile.portal.utils.AlertMessageDialog;
import com.ralvivik.mobile.portal.utils.ChapterReader;
import utils.registry.ObjectRegistry;
import sama.framework.misc.CommonUtils;
import sama.framework.text.ShapedTextRenderer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.app.Portlet;

public class SahifeSearcher
    extends Portlet
    implements DialogInterface.OnClickListener,
               View.OnClickListener,
               AdapterView.OnItemClickListener
{
    /**
     * Hits as SahifeSearchHit objects in page order. The scans clear it when they start, and
     * SearchResultsPublisher and onItemClick read it by index.
     */
    Vector results = new Vector<>();
    /**
     * The first showDialog(0) builds it in onCreateDialog, and later calls reuse the same dialog.
     * The scans set its maximum and its progress.
     */
    ProgressDialog pd;
    /**
     * Normalized query, set by the search button before the search thread starts.
     */
    String searchText;
    ListView showResult;
    RadioButton searchMode;
    TextView statusView;
    ArrayAdapter adapter;
    /**
     * Stop flag, set by the progress dialog's cancel button and at the end of a completed scan.
     * Each scan resets it to false when it begins.
     */
    private boolean finish = false;
    /**
     * Running hit count shown in the status line. Only the search button resets it; the scans
     * don't.
     */
    private int resultCount = 0;
    private EditText txtSearchText;
    private Button btnSearch;
    /**
     * Second stop flag, checked together with finish; each scan resets it to false.
     */
    private boolean abort;
    /**
     * Chooses the page that onItemClick opens: the original text when true, the translation when
     * false.
     */
    protected boolean contentMode;

    /**
     * Copies the snippet into a new hit tagged with its page number and appends it to results.
     */
    private void addResult(StringBuffer text, int position) {
        SahifeSearchHit result = new SahifeSearchHit(this);
        result.text = text.toString();
        result.position = position;
        results.add(result);
    }

    /**
     * Reads page resId of the original text from the class path. It returns null if opening or
     * reading fails, because every Exception is caught here.
     */
    private StringBuffer readBookResource(int resId)
    {
        StringBuffer result = null;
        try {
            InputStream bookInputStream =
                getClass().getResourceAsStream(resourcePath(resId));
            DataInputStream dataInput = new DataInputStream(bookInputStream);
            result = ChapterReader.readString(dataInput);
            dataInput.close();
            bookInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Restores the screen after a cancelled search. It hides the search mode group and the status
     * line, then runs SahifeCancelTask. This is called from a dialog click on the UI thread, where
     * runOnUiThread runs the task at once.
     */
    private void buildOptionsMenu()
    {
        findViewById(ResourceIds.radioGroupSearch).setVisibility(View.GONE);
        
        statusView.setVisibility(View.GONE);

        this.runOnUiThread(new SahifeCancelTask(this));
    }

    /**
     * Posts the update so that the status view is changed on the UI thread, whichever thread calls
     * this.
     */
    private void updateResultCount(int count)
    {
        runOnUiThread(new SahifeCountUpdater(this, count));
    }

    /**
     * Maps a page number to its original-text resource; for example, page 3 gives
     * /assets/c/sa/0/3.bin.
     */
    private String resourcePath(int resId)
    {
        return "/assets/c/sa/0/" + resId + ".bin";
    }

    /**
     * Reads translation page pageId from the class path. File numbers are offset by 84, so page 1
     * reads 85.c. It returns null if an IOException is thrown.
     */
    public StringBuffer readTranslationPage(int pageId)
    {
        final String path =
            "/assets/c/sa/f/" + (pageId + 84) + ".c";
        StringBuffer result = null;
        try {
            final InputStream translationInputStream =
                getClass().getResourceAsStream(path);
            final DataInputStream dis =
                new DataInputStream(translationInputStream);
            result = ChapterReader.readString(dis);
            dis.close();
            translationInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Scans every translation page for searchText and records one hit per match. A full run ends
     * with finish set to true. A stop request returns early and leaves the hits already found in
     * results.
     */
    protected void searchTranslatedPages(String searchText)
    {
        this.abort = false;
        this.finish = false;
        results.clear();
        pd.setMax(SahifeBook.getPrayerCount());
        int counter = 0;
        for (int pageNo = 1; pageNo <= SahifeBook.getPrayerCount(); pageNo++) {
            // Progress is set before the stop check, so page N shows progress N-1; with 10 pages
            // the bar reaches 9 of 10.
            pd.setProgress(counter++);
            if (this.abort || this.finish)
                return;

            int from = -1;
            // The body of this loop runs exactly once per page, and the continue below only ends
            // that single pass.
            for (int pass = 0; pass < 1; pass++) {
                StringBuffer purgedPage = new StringBuffer();
                StringBuffer adjustablePage = new StringBuffer();
                StringBuffer page = readTranslationPage(pageNo);

                int len = page.length();
                for (int index = 0; index < len; index++) {

                    if (this.abort || this.finish)
                        return;

                    char c = page.charAt(index);
                    adjustablePage.append(c);
                    // The Arabic vowel, tanween, shadda and sukun marks U+064B to U+0652 go only
                    // into adjustablePage. Every other character goes into both buffers, so
                    // purgedPage is the page without these marks.
                    switch (c) {

                        case '\u064e':
                        case '\u064f':
                        case '\u0650':
                        case '\u064b':
                        case '\u064c':
                        case '\u064d':
                        case '\u0651':
                        case '\u0652':
                            break;
                        default:
                            purgedPage.append(c);
                            break;
                    }

                } // end for index

                // An empty page can hold no match, so its scan is skipped.
                if (adjustablePage.length() == 0)
                    continue;

                from++;

                // The code uses result[2] as the start of the match within purgedPage, and a
                // negative value ends the loop below.
                int[] result =
                    ShapedTextRenderer.locateAdjustedRange(purgedPage,
                                                           adjustablePage,
                                                           searchText,
                                                           -1);

                while (result[2] >= 0) { // a match found

                    if (this.abort || this.finish)
                        return;

                    // The next search gets the index just past this match; a 4-character query
                    // matched at 20 resumes at 24.
                    from = result[2] + searchText.length();
                    // The snippet starts up to 10 characters before the match and holds up to 30
                    // characters, cut short at the end of the page. A match at 50 gives characters
                    // 40 to 69, and a match at 4 gives characters 0 to 29.
                    int i = Math.max(0, (result[2] - 10));
                    StringBuffer resultedString = new StringBuffer();
                    for (int j = 0;
                         j < 30 && j + i < purgedPage.length();
                         j++) {
                        resultedString.append(purgedPage.charAt(j + i));
                    }
                    addResult(resultedString, pageNo);
                    resultCount++;
                    // A count is posted for each match, so the status line climbs while the scan
                    // runs.
                    updateResultCount(resultCount);
                    result =
                            ShapedTextRenderer.locateAdjustedRange(purgedPage,
                                                                   adjustablePage,
                                                                   searchText,
                                                                   from);
                }

            } // end for pass

        } // end for pageNo

        finish = true;
    }

    /**
     * Runs the same scan as searchTranslatedPages over the original text from readBookResource.
     * Hit positions are page numbers, which onItemClick passes to readBookResource or
     * readTranslationPage.
     */
    protected void searchOriginalPages(String searchText)
    {
        this.abort = false;
        this.finish = false;
        results.clear();
        pd.setMax(SahifeBook.getPrayerCount());
        int counter = 0;
        for (int pageNo = 1; pageNo <= SahifeBook.getPrayerCount(); pageNo++) {
            pd.setProgress(counter++);
            if ((this.abort) || (this.finish))
                return;

            int from = -1;
            for (int pass = 0; pass < 1; pass++) {
                StringBuffer purgedPage = new StringBuffer();
                StringBuffer adjustablePage = new StringBuffer();
                StringBuffer page = readBookResource(pageNo);

                int len = page.length();
                for (int index = 0; index < len; index++) {

                    if (this.abort || this.finish)
                        return;

                    char c = page.charAt(index);
                    adjustablePage.append(c);
                    switch (c) {

                        case '\u064e':
                        case '\u064f':
                        case '\u0650':
                        case '\u064b':
                        case '\u064c':
                        case '\u064d':
                        case '\u0651':
                        case '\u0652':
                            break;
                        default:
                            purgedPage.append(c);
                            break;
                    }

                } // end for index

                if (adjustablePage.length() == 0)
                    continue;

                from++;

                int[] result =
                    ShapedTextRenderer.locateAdjustedRange(purgedPage,
                                                           adjustablePage,
                                                           searchText,
                                                           -1);

                while (result[2] >= 0) { // a match found

                    if (this.abort || this.finish)
                        return;

                    from = result[2] + searchText.length();
                    int i = Math.max(0, (result[2] - 10));
                    StringBuffer resultedString = new StringBuffer();
                    for (int j = 0; j < 30 &&
                                    j + i < purgedPage.length(); j++) {
                        resultedString.append(purgedPage.charAt(j + i));
                    }
                    addResult(resultedString, pageNo);
                    resultCount++;
                    updateResultCount(resultCount);

                    result =
                            ShapedTextRenderer.locateAdjustedRange(purgedPage,
                                                                   adjustablePage,
                                                                   searchText,
                                                                   from);
                }

            } // end for pass

        } // end for pageNo

        finish = true;
    }

    /**
     * Handles the progress dialog's cancel button. Setting finish makes the running scan return at
     * its next check; then the dialog closes and the screen is restored.
     */
    @Override
    public void onClick(DialogInterface dialog, int tag)
    {
        this.finish = true;
        this.pd.cancel();
        this.pd.dismiss();
        buildOptionsMenu();
    }

    @Override
    public void onClick(View v)
    {
        // Only the search button is handled here; other views are ignored.
        if (v.getId() == ResourceIds.btnSearch) {
            resultCount = 0;
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("");
            // An adapter exists only after an earlier search listed hits, so its rows are cleared
            // and the list stays empty while the new search runs.
            if (this.adapter != null) {
                results.clear();
                adapter.clear();
                this.showResult.setAdapter(adapter);
            }
            searchText = txtSearchText.getText().toString();
            searchText = CommonUtils.normalizeText(searchText);
            // The length is checked after normalization, so an empty or one-character query shows
            // dialog 1 and starts no search.
            if (searchText.length() < 2) {
                showDialog(1);
            } else {
                // showDialog(0) runs before the thread starts, so pd already exists when the scan
                // uses it.
                showDialog(0);
                new Thread(new SahifeSearchTask(this)).start();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setPortletView(new FontSetup());
        super.onCreate(savedInstanceState);
        setTitleText("جستجو...");
        setContentView(ResourceLayouts.book_searcher_layout);
    }

    /**
     * Builds the managed dialogs by id: 0 is the progress dialog, 1 the alert for a query that is
     * too short, and 2 the no-results alert. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        AlertDialog alert;
        switch (id) {

            case 0:
                pd = new ProgressDialog(this);
                pd.setMessage("در حال جستجو...");
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Back can't close the dialog, so for the user the cancel button, handled by
                // onClick(DialogInterface, int), is the only way to stop a search.
                pd.setCancelable(false);
                pd.setButton("انصراف", this);
                alert = pd;
                break;

            case 1:
                alert = new AlertMessageDialog(this);
                alert.setIcon(android.R.attr.alertDialogStyle);
                alert.setTitle("توجه");
                alert.setMessage("عنوان مورد جستجو بايد بيشتر از يك حرف باشد.");
                alert.setButton("تاييد", new SahifeShortQueryListener(this));
                break;

            case 2:
                alert = new AlertMessageDialog(this);
                alert.setIcon(android.R.attr.alertDialogStyle);
                alert.setMessage("موردي پيدا نشد.");
                alert.setButton("تاييد", new SahifeNoResultListener(this));
                break;

            default:
                alert = null;
        }
        return alert;
    }

    /**
     * Opens the tapped hit. Its snippet is passed as coloredText for highlighting, and its page
     * number selects the page text to send.
     */
    @Override
    public void onItemClick(AdapterView parent,
                            View view,
                            int position,
                            long id)
    {

        Intent intent = null;
        if (this.contentMode) {
            String timeLocation =
                ((SahifeSearchHit)results.get(position)).text;
            int pos = ((SahifeSearchHit)results.get(position)).position;
            String book = readBookResource(pos).toString();
            if (intent == null) {
                intent = new Intent(this, SahifeContent.class);
            }
            // The original page text goes straight into the extras as sahife, with its page number
            // as pos.
            intent.putExtra("coloredText", timeLocation);
            intent.putExtra("isSearch", true);
            intent.putExtra("sahife", book);
            intent.putExtra("pos", pos);
            startActivity(intent);
        } else {
            String timeLocation =
                ((SahifeSearchHit)results.get(position)).text;
            final String translatedPage =
                readTranslationPage((((SahifeSearchHit)results.get(position)).position)).toString();
            if (intent == null) {
                intent = new Intent(this, SahifeTranslate.class);
            }
            intent.putExtra("coloredText", timeLocation);
            intent.putExtra("isSearch", true);
            // The translation page is stored in ObjectRegistry and only its integer key goes into
            // the extras. SahifeTranslate takes the page back under the same content key.
            intent.putExtra("content",
                            ObjectRegistry.getInstance().store(translatedPage));
            startActivity(intent);
        }
    }

    /**
     * Looks up the views from the layout set in onCreate and wires the search button and the
     * result list to this class. The search mode group is shown here and hidden again when a
     * search ends or is cancelled.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {

        findViewById(ResourceIds.radioGroupSearch).setVisibility(View.VISIBLE);

        txtSearchText =
                (EditText)this.findViewById(ResourceIds.searchInput);
        btnSearch = (Button)this.findViewById(ResourceIds.btnSearch);
        showResult = (ListView)this.findViewById(ResourceIds.searchedList);
        searchMode = (RadioButton)this.findViewById(ResourceIds.r1);
        statusView = (TextView)this.findViewById(ResourceIds.textUpdate);
        showResult.setOnItemClickListener(this);
        btnSearch.setOnClickListener(this);

        super.onPostCreate(savedInstanceState);
    }

}
