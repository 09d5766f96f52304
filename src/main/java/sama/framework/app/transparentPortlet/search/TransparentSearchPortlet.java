/*
 * Builds the search screen of a portlet activity: it inflates the search layout, binds the query
 * box, search button and result list, then fills a content column with section labels, up to three
 * recent queries from the shared search history, a hook for subclass widgets, and an exactness
 * checkbox row. Colours, fonts, sizes and backgrounds come from the AppConfig singleton, with
 * bundled resources or default values used when a setting is empty. Subclasses supply
 * performSearch and may override prepareLayout, getRecentSearches and getSearchResults. Work
 * started on other threads reaches the views through runOnUiThread. Font names and sizes are
 * static, so applyFontSettings changes them for every instance, while typefaces are cached per
 * instance on first use.
 */
package sama.framework.app.transparentPortlet.search;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilia.R;

import exir.pageManager.SearchResultAdapter;

import java.io.IOException;
import java.util.Vector;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.AppConfig;
import sama.framework.misc.CommonUtils;

public abstract class TransparentSearchPortlet extends TransparentPortlet {
    /**
     * These five are static and shared by every instance; applyFontSettings overwrites them from
     * AppConfig, and a typeface or view picks up whatever value is in effect when it is first
     * loaded or styled.
     */
    public static String primaryFontName = "tradbdo.ttf";
    public static int paddingDp = 15;
    public static String secondaryFontName = "BMitraBd.ttf";
    public static int titleTextSize = 18;
    public static int buttonTextSize = 22;
    public String noResultMessage;
    public String category;
    /**
     * Column that buildSearchLayout fills; it stays null until setContentView looks it up, so
     * nothing may add to it earlier.
     */
    public LinearLayout cv;
    public CheckBox exactMatchBox;
    protected String exactnessLabel;
    SearchResultAdapter adapter;
    protected String emptyQueryMessage;
    protected TextView searchLabel;
    public boolean isSearchEnabled;
    protected String recentSearchesLabel;
    protected String sensitiveText;
    protected String shortQueryMessage;
    public EditText searchBox;
    protected ImageButton searchButton;
    public String searchInLabel;
    protected ListView resultList;
    protected Typeface secondaryTypeface;
    public ProgressDialog progressDialog;
    /**
     * Loaded lazily by styleLabel from primaryFontName and then kept, so a later change of the
     * static name does not reach this instance; buildSearchLayout also applies it to the search
     * box.
     */
    private Typeface primaryTypeface;

    /**
     * Passes no patterns to the parent; the message and label fields get the same fixed texts as
     * in the other constructor, and search starts disabled.
     */
    public TransparentSearchPortlet() {
        super(null);
        this.emptyQueryMessage = "\u0644\u0637\u0641\u0627 \u064a\u06a9 \u062c\u0633\u062a\u062c\u0648 \u062f\u0631 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u064a\u062f.";
        this.shortQueryMessage = "\u062d\u062f \u0627\u0642\u0644 \u0637\u0648\u0644 \u0639\u0628\u0627\u0631\u062a \u062c\u0633\u062a\u062c\u0648 2 \u0627\u0633\u062a.";
        this.sensitiveText = "\u062d\u0633\u0627\u0633 \u0628\u0647 \u062a\u0645\u0627\u0645 \u06a9\u0644\u0645\u0647";
        this.exactnessLabel = "\u062f\u0642\u062a \u062c\u0633\u062a\u062c\u0648";
        this.searchInLabel = "\u062c\u0633\u062a\u062c\u0648 \u062f\u0631";
        this.recentSearchesLabel = "\u0622\u062e\u0631\u064a\u0646 \u062c\u0633\u062a\u062c\u0648\u064a \u067e\u064a\u0634\u064a\u0646";
        this.noResultMessage = "\u0645\u0648\u0631\u062f\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f";
        this.isSearchEnabled = false;
    }

    /**
     * Same defaults as the no-argument constructor, with the given patterns handed to the parent.
     */
    public TransparentSearchPortlet(short[] patterns) {
        super(patterns);
        this.emptyQueryMessage = "\u0644\u0637\u0641\u0627 \u064a\u06a9 \u062c\u0633\u062a\u062c\u0648 \u062f\u0631 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u064a\u062f.";
        this.shortQueryMessage = "\u062d\u062f \u0627\u0642\u0644 \u0637\u0648\u0644 \u0639\u0628\u0627\u0631\u062a \u062c\u0633\u062a\u062c\u0648 2 \u0627\u0633\u062a.";
        this.sensitiveText = "\u062d\u0633\u0627\u0633 \u0628\u0647 \u062a\u0645\u0627\u0645 \u06a9\u0644\u0645\u0647";
        this.exactnessLabel = "\u062f\u0642\u062a \u062c\u0633\u062a\u062c\u0648";
        this.searchInLabel = "\u062c\u0633\u062a\u062c\u0648 \u062f\u0631";
        this.recentSearchesLabel = "\u0622\u062e\u0631\u064a\u0646 \u062c\u0633\u062a\u062c\u0648\u064a \u067e\u064a\u0634\u064a\u0646";
        this.noResultMessage = "\u0645\u0648\u0631\u062f\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f";
        this.isSearchEnabled = false;
    }

    // Gives the search button listener access to the private getPage()
    static String pageOf(TransparentSearchPortlet portlet) {
        return portlet.getPage();
    }

    /**
     * Adds one clickable two-line box to cv per shown history entry: the query on top in the top
     * colour, the scope below in the bottom colour. Both text views carry the entry as their tag,
     * so the shared suggestion listener gets the tapped entry from the view. An entry is shown
     * when it has no category or its category equals this portlet's.
     */
    private void showRecentSearches(Vector history, int size) {
        View.OnClickListener listener = createSuggestionClickListener();
        // Loaded once and reused for every box; when it comes back null each box uses the bundled
        // blue_search resource instead.
        NinePatchDrawable searchBackground = ImageLoader.loadNinePatchFromString(AppConfig.getInstance().searchBlueSearch, getAssets(), AppConfig.getInstance().searchBlueSearchData);
        int displayed = 0;
        // newest entries first, at most three of them
        for (int i = size - 1; i >= 0; i--) {
            // The counter rises before the category test, so an entry of another category still
            // uses up one of the three slots; with five entries where the newest has another
            // category, only the next two are shown.
            displayed++;
            if (displayed > 3) {
                break;
            }
            SearchHistoryItem entry = (SearchHistoryItem) history.elementAt(i);
            if (entry.category == null || entry.category.compareTo(this.category) == 0) {
                LinearLayout container = new LinearLayout(this);
                if (searchBackground != null) {
                    container.setBackgroundDrawable(searchBackground);
                } else {
                    container.setBackgroundResource(R.drawable.blue_search);
                }
                container.setOrientation(LinearLayout.VERTICAL);
                TextView queryView = createResultView(entry.query);
                ViewGroup.LayoutParams params = queryView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                queryView.setTag(entry);
                queryView.setOnClickListener(listener);
                styleSecondaryText(queryView);
                container.addView(queryView);
                TextView scopeView = createResultView(entry.scope);
                ViewGroup.LayoutParams scopeParams = scopeView.getLayoutParams();
                scopeParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                scopeParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                scopeView.setTag(entry);
                scopeView.setOnClickListener(listener);
                styleResultText(scopeView);
                container.addView(scopeView);
                // The container's layout params are read only after addView, since cv supplies
                // them when it adopts a view that had none.
                this.cv.addView(container);
                ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * Builds a text view that fills its parent in both directions, with horizontal padding from
     * paddingDp on each side; callers that need a wrapped height change the params afterwards.
     */
    private TextView createResultView(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(CommonUtils.getIntForApp(paddingDp), 0, CommonUtils.getIntForApp(paddingDp), 0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.topMargin = 0;
        params.bottomMargin = 0;
        params.leftMargin = 0;
        params.rightMargin = 0;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Used for the scope line of a history entry; it differs from styleSecondaryText only in which
     * configured colour it reads.
     */
    private void styleResultText(TextView textView) {
        textView.setTextColor(CommonUtils.colorOrDefault(AppConfig.getInstance().searchItemDownTextColor, -10839149));
        ensureSecondaryFont();
        textView.setTypeface(this.secondaryTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) titleTextSize);
    }

    private void styleSecondaryText(TextView textView) {
        textView.setTextColor(CommonUtils.colorOrDefault(AppConfig.getInstance().searchItemTopTextColor, -3355444));
        ensureSecondaryFont();
        textView.setTypeface(this.secondaryTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) titleTextSize);
    }

    /**
     * Supplies the listener that setContentView attaches to the search button.
     */
    private View.OnClickListener getSelectedValue() {
        return new SearchClickListener(this);
    }

    /**
     * Joins the recent searches with commas: every element gets a leading comma and the first
     * character is dropped, so elements a and b give ",a,b" and then "a,b". With the default
     * getRecentSearches the vector is empty and the result is the empty string.
     */
    private String getPage() {
        Vector vector = getRecentSearches();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < vector.size(); i++) {
            stringBuffer.append("," + vector.elementAt(i).toString());
        }
        if (stringBuffer.length() > 0) {
            return stringBuffer.substring(1).toString();
        }
        return "";
    }

    /**
     * Copies font sizes and names from AppConfig into the static fields, leaving a field unchanged
     * when its setting is null or empty. Any exception while loading the default font is
     * swallowed, so defaultTypeface keeps its earlier value.
     */
    protected void applyFontSettings() {
        if (!(AppConfig.getInstance().searchHeadFontSize == null || AppConfig.getInstance().searchHeadFontSize.length() <= 0)) {
            buttonTextSize = CommonUtils.parseIntOrMinusOne(AppConfig.getInstance().searchHeadFontSize);
        }
        if (!(AppConfig.getInstance().searchTextFontSize == null || AppConfig.getInstance().searchTextFontSize.length() <= 0)) {
            titleTextSize = CommonUtils.parseIntOrMinusOne(AppConfig.getInstance().searchTextFontSize);
        }
        if (!(AppConfig.getInstance().searchTextFont == null || AppConfig.getInstance().searchTextFont.length() <= 0)) {
            secondaryFontName = AppConfig.getInstance().searchTextFont;
        }
        if (!(AppConfig.getInstance().searchHeadFont == null || AppConfig.getInstance().searchHeadFont.length() <= 0)) {
            primaryFontName = AppConfig.getInstance().searchHeadFont;
        }
        try {
            defaultTypeface = CommonUtils.loadFontOrFallback(getAssets(), AppConfig.getInstance().defaultFont, "BMitra.ttf");
        } catch (Exception e) {
        }
    }

    /**
     * Posts the button update to the UI thread, so it may be called from a worker thread.
     */
    public void refreshSearchButton() {
        runOnUiThread(new SearchButtonUpdater(this));
    }

    /**
     * Views are appended to cv in a fixed order: recent searches (only when the history is
     * non-empty), the scope label, whatever prepareLayout adds, the exactness label and then the
     * checkbox row. styleLabel runs on the scope label before the last lines, so primaryTypeface
     * has been loaded by the time the search box gets it.
     */
    protected void buildSearchLayout() {
        Vector history = SearchHistory.getInstance().list();
        int historyCount = history.size();
        if (historyCount > 0) {
            TextView recentLabel = createResultView(this.recentSearchesLabel);
            styleLabel(recentLabel);
            this.cv.addView(recentLabel);
            showRecentSearches(history, historyCount);
        }
        TextView scopeLabel = createResultView(this.searchInLabel);
        styleLabel(scopeLabel);
        this.cv.addView(scopeLabel);
        prepareLayout(this.cv);
        TextView exactLabel = createResultView(this.exactnessLabel);
        styleLabel(exactLabel);
        this.cv.addView(exactLabel);
        LinearLayout row = new LinearLayout(this);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A new checkbox replaces any earlier one each time this method runs, and it starts
        // checked.
        this.exactMatchBox = new CheckBox(this);
        this.exactMatchBox.setButtonDrawable(R.drawable.cbx_backgroung);
        LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkboxParams.setMargins(CommonUtils.getIntForApp(paddingDp), 0, CommonUtils.getIntForApp(paddingDp), 0);
        this.exactMatchBox.setLayoutParams(checkboxParams);
        this.exactMatchBox.setChecked(true);
        row.addView(this.exactMatchBox);
        this.searchLabel = new TextView(this);
        this.searchLabel.setOnClickListener(new CheckBoxToggleListener(this));
        this.searchLabel.setText(this.sensitiveText);
        this.searchLabel.setTextColor(CommonUtils.colorOrDefault(AppConfig.getInstance().searchSensetiveTextColor, -9996492));
        ensureSecondaryFont();
        this.searchLabel.setTypeface(this.secondaryTypeface);
        this.searchLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) titleTextSize);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(0, 0, CommonUtils.getIntForApp(paddingDp), 0);
        this.searchLabel.setLayoutParams(labelParams);
        // Row background: the bundled resource when no toolbar image is set, a plain drawable from
        // assets when there is no nine-patch data, otherwise a nine-patch built from that data. An
        // IOException on the plain path is printed and the row is left without that background.
        String searchToolbar = AppConfig.getInstance().searchBlueSearch;
        if (searchToolbar == null || searchToolbar.length() <= 0) {
            row.setBackgroundResource(R.drawable.blue_search);
        } else {
            String resolvedPath = CommonUtils.resolveFilePath(searchToolbar);
            String searchData = AppConfig.getInstance().searchBlueSearchData;
            if (searchData == null || searchData.length() <= 0) {
                try {
                    row.setBackgroundDrawable(ImageLoader.loadDrawableFromAssets(resolvedPath, getAssets()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                row.setBackgroundDrawable(ImageLoader.loadNinePatchFromString(resolvedPath, getAssets(), searchData));
            }
        }
        row.addView(this.searchLabel);
        this.cv.addView(row);
        this.searchBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) titleTextSize);
        this.searchBox.setTypeface(this.primaryTypeface);
    }

    /**
     * Loads the secondary font once per instance; later calls reuse it even if secondaryFontName
     * has since changed.
     */
    protected void ensureSecondaryFont() {
        if (this.secondaryTypeface == null) {
            this.secondaryTypeface = CommonUtils.loadFont(getAssets(), secondaryFontName);
        }
    }

    /**
     * Trims the box text, passes it through removeDiacritics and normalizeAlef, then writes the
     * result back into the box so the user sees the text actually searched. A null text becomes
     * the empty string before processing.
     */
    public String normalizeQuery() {
        String query = "";
        if (this.searchBox.getText() != null) {
            query = this.searchBox.getText().toString().trim();
        }
        query = CommonUtils.normalizeAlef(CommonUtils.removeDiacritics(query));
        this.searchBox.setText(query);
        return query;
    }

    /**
     * Hook for subclasses to add their own widgets between the scope label and the exactness
     * label; the base version adds nothing.
     */
    protected void prepareLayout(LinearLayout container) {
    }

    /**
     * Section header style: the configured background image or the bundled brown_search resource,
     * the configured colour, and the primary font at buttonTextSize.
     */
    protected void styleLabel(TextView label) {
        String background = AppConfig.getInstance().searchHeadBackground;
        if (background == null || background.length() <= 0) {
            label.setBackgroundResource(R.drawable.brown_search);
        } else {
            label.setBackgroundDrawable(ImageLoader.loadBitmapDrawable(background, getAssets()));
        }
        label.setTextColor(CommonUtils.colorOrDefault(AppConfig.getInstance().searchHeadFontColor, -4301036));
        if (this.primaryTypeface == null) {
            this.primaryTypeface = CommonUtils.loadFont(getAssets(), primaryFontName);
        }
        label.setTypeface(this.primaryTypeface);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) buttonTextSize);
    }

    /**
     * Hands all arguments unchanged to a ResultUpdateTask run on the UI thread, so a caller on a
     * worker thread does not have to switch threads itself.
     */
    public void postSearchResult(String response, String text, String detail, int offset, int count, String key, String label, int index, String note, String extra) {
        runOnUiThread(new ResultUpdateTask(this, response, text, detail, offset, count, key, label, index, note, extra));
    }

    protected View.OnClickListener createSuggestionClickListener() {
        return new SuggestionClickListener(this);
    }

    /**
     * Returns a new empty vector on each call unless a subclass overrides it.
     */
    protected Vector getSearchResults() {
        return new Vector();
    }

    /**
     * Feeds getPage; with this empty default getPage returns the empty string.
     */
    protected Vector getRecentSearches() {
        return new Vector();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the parent's onCreate
        // runs.
        this.useDefaultLayout = false;
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.search_page);
    }

    protected abstract void performSearch();

    @Override
    public void setContentView(int layoutResID) {
        // The layout given here must contain every view looked up below; the button is used right
        // away, and buildSearchLayout needs cv and searchBox already assigned.
        super.setContentView(layoutResID);
        this.cv = (LinearLayout) findViewById(R.id.llContentSearch);
        this.resultList = (ListView) findViewById(R.id.lvSearchResult);
        this.searchButton = (ImageButton) findViewById(R.id.btnSearch);
        this.searchButton.setClickable(true);
        this.searchButton.setOnClickListener(getSelectedValue());
        this.searchBox = (EditText) findViewById(R.id.tbxSearch);
        this.searchBox.setTextColor(CommonUtils.colorOrDefault(AppConfig.getInstance().searchBoxTextColor, -14540254));
        buildSearchLayout();
        LinearLayout searchContainer = (LinearLayout) findViewById(R.id.textbox_search_back);
        // Without a configured image the search box container keeps the background from the
        // layout.
        if (AppConfig.getInstance().textboxSearchBack != null && AppConfig.getInstance().textboxSearchBack.length() > 0) {
            searchContainer.setBackgroundDrawable(ImageLoader.loadNinePatchFromString(AppConfig.getInstance().textboxSearchBack, getAssets(), AppConfig.getInstance().textboxSearchBackData));
        }
    }
}
