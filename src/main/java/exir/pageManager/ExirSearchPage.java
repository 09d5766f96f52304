/*
 * Builds a search screen from a data source named in the page definition and runs the query on a
 * background thread. Each data row becomes a view row with a checkbox that starts checked and a
 * label. A SearchPageController, taken from ObjectRegistry in onCreate, supplies the definition,
 * variables, menus and commands. The page attaches itself to that controller and passes every
 * menu, context menu and command selection to the controller's executeCommand. getSearchResults
 * and getRecentSearches read the checked rows back from the view tree. performSearch swaps the
 * column area for the result list, onBackPressed swaps it back, and a tapped result is kept for
 * the getSelected accessors.
 */
package exir.pageManager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinix.R;

import java.util.Enumeration;
import java.util.Vector;

import exir.cache.Row;
import exir.cache.DataSource;
import exir.config.Language;
import exir.resolver.Resolver;
import sama.framework.app.AppViewer;
import sama.framework.app.ExitDialogs;
import sama.framework.app.transparentPortlet.search.SearchHistoryItem;
import sama.framework.app.transparentPortlet.search.SearchResultItem;
import sama.framework.app.transparentPortlet.search.TransparentSearchPortlet;
import sama.framework.command.Command;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.AppConfig;
import sama.framework.misc.CommonUtils;
import utils.registry.ObjectRegistry;

public class ExirSearchPage extends TransparentSearchPortlet implements CommandHost, AdapterView.OnItemClickListener {
    /**
     * Controller for this page. The constructor sets it, or onCreate takes it from ObjectRegistry
     * when the system creates the activity; almost every method below depends on it.
     */
    SearchPageController pageHolder;
    /**
     * Last command id passed to executeCommand, returned by getSelectedValue.
     */
    public int position;
    /**
     * Result last tapped in the result list. It stays null until onItemClick runs, and while it is
     * null the getSelected accessors return their defaults.
     */
    private SearchResultItem selectedItem;
    private int selectedIndex;

    public ExirSearchPage() {
        super(null);
    }

    public ExirSearchPage(SearchPageController holder) {
        super(null);
        this.pageHolder = holder;
    }

    /**
     * Appends one horizontal row to linearLayout: first a checked checkbox tagged with a
     * SearchHistoryItem built from the arguments and the page category, then a label.
     * getSearchResults reads the checkbox as child 0 and getRecentSearches reads the label as
     * child 1, so changing the view order breaks both. Example: a data row with table T, path P,
     * key K and title X gets the tag SearchHistoryItem(-1, K, X, T, category, P) and a label
     * showing X.
     */
    private void addSearchRow(LinearLayout linearLayout, String id, String image, String name, String label, NinePatchDrawable backgroundDrawable) {
        LinearLayout rowLayout = new LinearLayout(this);
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLayoutParams.topMargin = 0;
        rowLayoutParams.bottomMargin = 0;
        rowLayoutParams.leftMargin = 0;
        rowLayoutParams.rightMargin = 0;
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(rowLayoutParams);

        //add checkbox
        CheckBox checkBox = new CheckBox(this);
        checkBox.setButtonDrawable(R.drawable.cbx_backgroung);
        LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gives the box the same padding on both sides, converted through
        // CommonUtils.getIntForApp.
        checkBoxLayoutParams.setMargins(CommonUtils.getIntForApp(paddingDp), 0, CommonUtils.getIntForApp(paddingDp), 0);
        checkBox.setLayoutParams(checkBoxLayoutParams);
        checkBox.setChecked(true);
        SearchHistoryItem Item = new SearchHistoryItem(-1, name, label, id, category, image);
        checkBox.setTag(Item);
        rowLayout.addView(checkBox);

        //add column title
        TextView columnText = new TextView(this);
        // The label is a separate view from the box, so its taps go to a CheckToggleListener built
        // with this page.
        columnText.setOnClickListener(new CheckToggleListener(this));
        // Uses the configured column text color, with 0xFF677734 given to colorOrDefault as the
        // fallback.
        columnText.setTextColor(CommonUtils.colorOrDefault(AppConfig.getInstance().searchColumnsTextColor, 0xFF677734));
        // The secondary font is loaded from the assets only while secondaryTypeface is null, so
        // later rows reuse the cached typeface.
        if (secondaryTypeface == null) {
            secondaryTypeface = CommonUtils.loadFont(getAssets(), secondaryFontName);
        }
        columnText.setTypeface(secondaryTypeface);
        columnText.setText(label);
        columnText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
        LinearLayout.LayoutParams columnTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        columnTextLayoutParams.setMargins(0, 0, CommonUtils.getIntForApp(paddingDp), 0);
        columnText.setLayoutParams(columnTextLayoutParams);
        rowLayout.addView(columnText);

        //add row to main layout
        if (backgroundDrawable != null)
            rowLayout.setBackgroundDrawable(backgroundDrawable);
        else
            rowLayout.setBackgroundResource(R.drawable.searchcol_bg);
        // Every row built by prepareLayout gets the same nine-patch object. When that object is
        // null, the branch above uses the searchcol_bg resource instead.
        linearLayout.addView(rowLayout);
    }

    @Override
    public void executeCommand(int commandId) {
        // Only stores the id; running the command is up to pageHolder, as onCommand shows.
        position = commandId;
    }

    @Override
    protected void prepareLayout(LinearLayout layout) {
        // The data source name is resolved without a resolver. The field names below are resolved
        // against pageHolder.
        String dataSourceName = pageHolder.pageDef.getValue((Resolver) null, "columnDataSource");

        String titleFieldName = pageHolder.pageDef.getValue(pageHolder, "columnTitleField");
        String keyFieldName = pageHolder.pageDef.getValue(pageHolder, "columnTextField");
        String tableFieldName = pageHolder.pageDef.getValue(pageHolder, "columnTableName");
        String dataSourcePathFieldName = pageHolder.pageDef.getValue(pageHolder, "columnDataSourcePath");
        DataSource dataSource = pageHolder.getVariable(dataSourceName).getDataSource();
        // Field positions are looked up once, before the loop, and reused for every row.
        int titleIndex = dataSource.indexOfField(titleFieldName);
        int keyIndex = dataSource.indexOfField(keyFieldName);
        int tableIndex = dataSource.indexOfField(tableFieldName);
        int dataSourcePathIndex = dataSource.indexOfField(dataSourcePathFieldName);
        // The row background is decoded once here and passed to every addSearchRow call.
        NinePatchDrawable backgroundDrawable = ImageLoader.loadNinePatchFromString(AppConfig.getInstance().searchColumnsBackground, getAssets(), AppConfig.getInstance().searchColumnsBackgroundData);
        int rowCount = 0;
        //add row of layout
        for (Enumeration rows = dataSource.rowEnumeration(); rows.hasMoreElements(); rowCount++) {
            Row row = (Row) rows.nextElement();
            // The arguments map the table field to id, the data source path to image, the key
            // field to name and the title field to label.
            addSearchRow(layout, row.getValue(tableIndex), row.getValue(dataSourcePathIndex), row.getValue(keyIndex), row.getValue(titleIndex), backgroundDrawable);
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void onCommand(Command command) {
        // Passes the command to the controller by id; the controller decides what to run.
        pageHolder.executeCommand(command.getId());
    }

    public void createResultView(String str) {
        // Fills the search box without starting a search. onCreate uses this for the
        // defaultSearchText value.
        searchBox.setText(str);
    }

    @Override
    protected View.OnClickListener createSuggestionClickListener() {
        // Suggestion taps are handled by a SearchTagClickListener built with this page.
        return new SearchTagClickListener(this);
    }

    @Override
    public int getSelectedValue() {
        return position;
    }

    @Override
    public CommandPage getPage() {
        return pageHolder;
    }

    @Override
    protected Vector getRecentSearches() {
        // Collects the label texts of checked rows. A child counts as a row only if its class is
        // exactly LinearLayout and its first child's class is exactly CheckBox, so subclasses of
        // either are skipped.
        int contentLayoutCount = cv.getChildCount();
        Vector vector = new Vector();
        for (int index = 0; index < contentLayoutCount; index++) {

            View view = cv.getChildAt(index);
            if (view.getClass() == LinearLayout.class) {
                LinearLayout linearLayout = (LinearLayout) view;
                CheckBox checkBox = null;
                if (linearLayout.getChildAt(0).getClass() == CheckBox.class) {
                    checkBox = (CheckBox) linearLayout.getChildAt(0);
                }
                if (checkBox != null) {
                    if (checkBox.isChecked()) {
                        // Child 1 is the label TextView that addSearchRow placed after the box.
                        TextView textView = (TextView) linearLayout.getChildAt(1);
                        String title = textView.getText().toString();
                        vector.addElement(title);
                    }
                }
            }
        }
        return vector;
    }


    protected void openPage() {
        // Links this activity to the controller. onCreate calls it after setContentView and before
        // loadCommandIds.
        pageHolder.attachPage(this);
    }

    @Override
    protected Vector getSearchResults() {
        // Uses the same row test as getRecentSearches, but returns the checkbox tags, which are
        // the SearchHistoryItem objects from addSearchRow, in row order.
        int contentLayoutCount = cv.getChildCount();
        Vector vector = new Vector();
        for (int index = 0; index < contentLayoutCount; index++) {
            View view = cv.getChildAt(index);
            if (view.getClass() == LinearLayout.class) {
                LinearLayout linearLayout = (LinearLayout) view;
                CheckBox checkBox = null;
                if (linearLayout.getChildAt(0).getClass() == CheckBox.class) {
                    checkBox = (CheckBox) linearLayout.getChildAt(0);
                }
                if (checkBox != null) {
                    if (checkBox.isChecked()) {
                        vector.addElement(checkBox.getTag());
                    }
                }
            }
        }
        return vector;
    }

    public int getSelectedId() {
        // Each accessor reads a field of the tapped result only when ExitDialogs.ready is set and
        // a result has been tapped. Otherwise the defaults are -1 here, an empty string for the
        // text accessors, and 0 for count and rank.
        return ExitDialogs.ready && selectedItem != null ? selectedItem.matchStart : -1;
    }

    public String getSelectedName() {
        return ExitDialogs.ready && selectedItem != null ? selectedItem.title : "";
    }

    public String getSelectedDescription() {
        return ExitDialogs.ready && selectedItem != null ? selectedItem.name : "";
    }

    public String getSelectedKey() {
        return ExitDialogs.ready && selectedItem != null ? selectedItem.content : "";
    }

    public int getSelectedCount() {
        return ExitDialogs.ready && selectedItem != null ? selectedItem.width : 0;
    }

    public int getSelectedRank() {
        return ExitDialogs.ready && selectedItem != null ? selectedItem.startPos : 0;
    }

    @Override
    public void onBackPressed() {
        // While results are visible, back returns to the column view: the result list is hidden,
        // then the column view is cleared and rebuilt by buildSearchLayout. Only when results are
        // already hidden can back close the page, and only if the controller reports no return
        // command.
        if (resultList.getVisibility() != View.GONE) {
            cv.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            cv.removeAllViews();
            buildSearchLayout();
        } else if (!pageHolder.hasReturnCommand())
            super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context menu item ids come from pageHolder.buildMenu, so they go straight back to the
        // controller; returning true marks the event as handled.
        pageHolder.executeCommand(item.getItemId());
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Intent intent = getIntent();
        // The registry id arrives under the "holder" extra, with 0 when it is absent. If take
        // yields no controller, the app restarts and setup stops, since every later step needs
        // pageHolder.
        int id = intent.getIntExtra("holder", 0);
        pageHolder = (SearchPageController) ObjectRegistry.getInstance().take(id);
        if (pageHolder == null) {
            restartApp(bundle);
            return;
        } else {
            // The styles are copied onto the transition before setPortletView applies it.
            if (this.pageHolder.transition != null) {
                this.pageHolder.transition.containerStyle = this.pageHolder.pageDef.getValue(this.pageHolder, "containerStyle");
                this.pageHolder.transition.pageStyle = this.pageHolder.pageDef.getValue(this.pageHolder, "pageStyle");
                setPortletView(this.pageHolder.transition);
            }
            // addSearchRow reads this category for every row's SearchHistoryItem.
            this.category = pageHolder.pageDef.getValue((Resolver) this.pageHolder, "id");
            // Localized messages and font settings are applied before initPortlet and
            // setContentView run.
            loadMessages();
            applyFontSettings();
            initPortlet(bundle);
            setContentView(R.layout.search_page);
            openPage();
            this.pageHolder.loadCommandIds();
            // Result taps are handled by onItemClick below.
            resultList.setOnItemClickListener(this);
            String defaultText = this.pageHolder.pageDef.getValue((Resolver) this.pageHolder, "defaultSearchText");
            // A null defaultSearchText leaves the search box untouched.
            if (defaultText != null) {
                createResultView(defaultText);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // The controller fills the menu; it gets true for the context menu and false for the
        // options menu.
        pageHolder.buildMenu(menu, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        pageHolder.buildMenu(menu, false);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int selectedIndex, long l) {
        this.selectedIndex = selectedIndex;
        // Keeps the adapter item at the tapped index for the getSelected accessors, then reports
        // the selection to the controller.
        selectedItem = (SearchResultItem) resultList.getAdapter().getItem(selectedIndex);

        pageHolder.onRowSelected(resultList, selectedIndex);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        pageHolder.executeCommand(item.getItemId());
        return true;
    }

    @Override
    protected void performSearch() {
        // Every setting comes from the page definition. Only the limit message is resolved against
        // pageHolder; the rest use no resolver.
        String limitExeedSignal = pageHolder.pageDef.getValue((Resolver) null, "findSignalName");
        String limitExeedMessage = pageHolder.pageDef.getValue(pageHolder, "findRowsLimitMessage");
        String defaultLimitValue = pageHolder.pageDef.getValue((Resolver) null, "findRowsLimitCount");
        // parseIntOr is given 30 as its fallback row limit.
        int limitCount = CommonUtils.parseIntOr(defaultLimitValue, 30);
        String afterFindSignal = pageHolder.pageDef.getValue((Resolver) null, "afterFindSignalVariable");
        String previousFindSignal = pageHolder.pageDef.getValue((Resolver) null, "previousFindSignalVariable");
        String findSignal = pageHolder.pageDef.getValue((Resolver) null, "findSignalVariable");
        String findId = pageHolder.pageDef.getValue((Resolver) null, "findIdVariable");
        String findColumn = pageHolder.pageDef.getValue((Resolver) null, "findColumnVariable");
        String findTable = pageHolder.pageDef.getValue((Resolver) null, "findTableVariable");

        String searchText = super.normalizeQuery();

        // The column view is hidden and the result list shown before the search starts;
        // onBackPressed reverses this.
        cv.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);

        // Shows dialog 1 and turns off further searches while this one runs.
        showDialog(1);
        isSearchEnabled = false;

        final String localLimitExeedSignal = limitExeedSignal;
        final String localLimitExeedMessage = limitExeedMessage;
        final String localPreviousFindSignal = previousFindSignal;
        final String localAfterFindSignal = afterFindSignal;
        final int maxCount = limitCount;
        final String localSearchText = searchText;
        final String localFindId = findId;
        final String localFindColumn = findColumn;
        final String localFindTable = findTable;
        final String localFindSignal = findSignal;
        // The progress dialog belongs to AppViewer's current portlet and can be cancelled; a
        // SearchCancelListener built with this page handles the cancel.
        progressDialog = new ProgressDialog(AppViewer.getInstance().getCurrentPortlet());
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setOnCancelListener(new SearchCancelListener(this));
        // SearchTask does the search on a new thread. It receives the query, the find variable
        // names, the signal names, the row limit and the limit message.
        Thread th = new Thread(new SearchTask(this, localSearchText, localFindId, localFindColumn,
                localFindTable, localFindSignal, localLimitExeedSignal, localPreviousFindSignal, localAfterFindSignal,
                maxCount, localLimitExeedMessage));
        th.start();
    }

    private void loadMessages() {
        // Each localized string replaces its default only if it is non-null, non-empty and
        // different from its own key; otherwise the current default stays.
        String suggestionMessage = Language.getInstance().getString("PLEASE_SELECT_SEARCH_MESSAGE");
        if (suggestionMessage != null && suggestionMessage.length() > 0 && "PLEASE_SELECT_SEARCH_MESSAGE".compareTo(suggestionMessage) != 0)
            emptyQueryMessage = suggestionMessage;

        String minimumMessage = Language.getInstance().getString("MINIMUM_SEARCH_MESSAGE");
        if (minimumMessage != null && minimumMessage.length() > 0 && "MINIMUM_SEARCH_MESSAGE".compareTo(minimumMessage) != 0)
            shortQueryMessage = minimumMessage;

        String sensitivetitle = Language.getInstance().getString("SEARCH_SENSITIVE_TITLE");
        if (sensitivetitle != null && sensitivetitle.length() > 0 && "SEARCH_SENSITIVE_TITLE".compareTo(sensitivetitle) != 0)
            sensitiveText = sensitivetitle;

        String sensitiveDetailsMessage = Language.getInstance().getString("SEARCH_DETAILS_TITLE");
        if (sensitiveDetailsMessage != null && sensitiveDetailsMessage.length() > 0 && "SEARCH_DETAILS_TITLE".compareTo(sensitiveDetailsMessage) != 0)
            exactnessLabel = sensitiveDetailsMessage;

        String searchInTitle = Language.getInstance().getString("SEARCH_IN_TITLE");
        if (searchInTitle != null && searchInTitle.length() > 0 && "SEARCH_IN_TITLE".compareTo(searchInTitle) != 0)
            this.searchInLabel = searchInTitle;

        String showHistoryTitle = Language.getInstance().getString("LAST_SEARCH_TITLE");
        if (showHistoryTitle != null && showHistoryTitle.length() > 0 && "LAST_SEARCH_TITLE".compareTo(showHistoryTitle) != 0)
            recentSearchesLabel = showHistoryTitle;

        String notFoundMessage = Language.getInstance().getString("NOT_FOUND");
        if (notFoundMessage != null && notFoundMessage.length() > 0 && "NOT_FOUND".compareTo(notFoundMessage) != 0)
            this.noResultMessage = notFoundMessage;
    }


}
