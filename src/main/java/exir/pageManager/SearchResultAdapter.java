/*
 * Lists search hits as styled text rows. addMatches records one SearchResultItem per occurrence of
 * the search text, stepping through the text with CommonUtils.findMatchRange. getView turns each
 * item into a TextView that shows the title on one line and, on the next, a preview of the text
 * around the hit, with the hit bold and colored. Previews are clipped to about previewLength
 * characters around the hit and stretched to a word boundary.
 */
package exir.pageManager;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvilia.DrawableIds;

import java.util.Vector;

import sama.framework.app.transparentPortlet.search.SearchResultItem;
import sama.framework.misc.CommonUtils;

public class SearchResultAdapter extends ArrayAdapter {

    private Vector items;

    /**
     * Number of context characters kept on one side of a hit in the preview.
     */
    private static int previewLength = 50;

    private final String searchText;

    private Typeface typeface;

    private boolean ignoreCase;

    private float textSize;

    /**
     * Length of the search text; it decides whether another hit can still fit after the current
     * one and where a hit's word ends.
     */
    private int textLength;

    public SearchResultAdapter(Context context, String searchText,
            Typeface typeface, boolean ignoreCase, int textSize) {
        super(context, android.R.layout.activity_list_item);
        this.typeface = typeface;
        this.searchText = searchText;
        this.ignoreCase = ignoreCase;
        this.textSize = textSize;
        this.textLength = searchText.length();

        this.items = new Vector();
    }

    /**
     * Walks left from position to the nearest space, or to index 0; the space itself is returned,
     * so the preview starts with it. Example: in "ab cd" from 4, it passes 'd' and 'c' and stops
     * at 2.
     */
    private int findWordStart(String content, int position) {
        while ((position > 0) && (content.charAt(position) != ' ')) {
            --position;
        }
        return position;
    }

    /**
     * Walks right from position to the next space or to the end of the text; a position of 0 is
     * returned unchanged because of the position > 0 test. Example: in "ab cd ef" from 3, it stops
     * at 5.
     */
    private int findWordEnd(String content, int position) {
        while ((position > 0) && (content.length() > position)
                && content.charAt(position) != ' ') {
            ++position;
        }
        return position;
    }

    /**
     * The text that is searched and shown comes from path, not from content. startPos and width
     * describe a hit already found, and later hits are searched for after it. A negative startPos
     * adds nothing but still invalidates the list.
     */
    public void addMatches(Object path, String category, String content,
            int matchStart, int startPos, String title, String itemType,
            int width, String name, String value) {
        if (title == null)
            title = "";
        String pageName = path.toString();

        // Each pass stores the current hit and then finds the next one; the loop ends when the
        // next start is negative or when no full search text fits after the current hit.
        while (startPos >= 0) {
            SearchResultItem item = new SearchResultItem();
            item.content = content;
            item.category = category;
            item.pageName = pageName;
            item.title = title;
            item.value = value;
            item.name = name;
            item.itemType = itemType;
            item.width = width;
            item.matchStart = matchStart;
            item.startPos = startPos;
            items.addElement(item);

            // Example: with a 4-character search text and a 20-character text, a hit at 10
            // continues the search from 10 plus width, while a hit at 16 ends the loop, because 4
            // + 16 is not below 20.
            if (textLength + startPos < pageName.length()) {
                int matchInfo[] =
                        CommonUtils.findMatchRange(pageName, startPos
                                + width, this.searchText, this.ignoreCase, matchStart);
                startPos = matchInfo[0];
                width = matchInfo[1];

            } else {
                break;
            }
        }
        this.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.elementAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new TextView is built on every call and convertView is not reused; the item is stored
        // as the tag so click handlers can read it.
        TextView view = new TextView(getContext());

        // set common properties

        view.setTypeface(this.typeface);
        view.setPadding(CommonUtils.getIntForApp(5), 0, CommonUtils
                .getIntForApp(5), 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) textSize);
        view.setTextColor(0xFF593F1A);
        view.setGravity(Gravity.CENTER_VERTICAL);

        SearchResultItem searchResultItem = (SearchResultItem) this.getItem(position);
        view.setTag(searchResultItem);

        // build matched text and set style
        String pageName = searchResultItem.pageName;
        int startIndex = searchResultItem.startPos;
        int length = pageName.length();
        // When more than previewLength characters follow the hit, the preview runs from the start
        // of the hit's word to previewLength past the hit, and the hit offset is rebased. Example:
        // for a 200-character text with a hit at 30 and a space at 27, the preview is characters
        // 27 to 80 plus an ellipsis, and the hit sits at offset 3.
        if (SearchResultAdapter.previewLength + startIndex < length) {

            int wordStart = findWordStart(pageName, startIndex);
            String preMatchedContent =
                    pageName.substring(wordStart, startIndex
                            + SearchResultAdapter.previewLength)
                            + "...";
            startIndex -= wordStart;
            pageName = preMatchedContent;
        } else {

            // Otherwise, if more than previewLength characters come before the hit, the preview
            // keeps previewLength characters before it and runs to the end of the word after the
            // hit, so the hit lands at offset previewLength; shorter texts are shown whole.
            if (startIndex - SearchResultAdapter.previewLength > 0) {
                int wordEnd = findWordEnd(pageName, startIndex + textLength);
                String preMatchedContent =
                        pageName.substring(startIndex
                                - SearchResultAdapter.previewLength, wordEnd)
                                + "...";
                startIndex = SearchResultAdapter.previewLength;
                pageName = preMatchedContent;

            }
        }

        pageName = pageName + searchResultItem.itemType;

        // Both the escaped two-character sequence and real newline characters are flattened, so
        // the preview stays on the single line after the title.
        pageName = pageName.replace("\\n", "  ");
        pageName = pageName.replace('\n', ' ');

        SpannableStringBuilder text =
                new SpannableStringBuilder(searchResultItem.title + "\n"
                        + pageName);

        ForegroundColorSpan fcs = new ForegroundColorSpan(0xFFBB6217);
        StyleSpan ss = new StyleSpan(android.graphics.Typeface.BOLD);
        // In the label, the preview begins at title length + 1 because of the newline; the span
        // starts at the title length plus the hit offset and covers width + 1 characters.
        int startPosInLabel = startIndex + searchResultItem.title.length();
        int endPosInLabel = startPosInLabel + searchResultItem.width;
        // setSpan throws when the range falls outside the text; the exception is caught and
        // printed, so the row is still returned with its text.
        try {
            text.setSpan(fcs, startPosInLabel, endPosInLabel + 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            text.setSpan(
                    ss,// span to add
                    startPosInLabel, // start of the span (inclusive)
                    endPosInLabel + 1, // end of the span (exclusive)
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.setText(text);
        view.setBackgroundResource(DrawableIds.blue_search);
        return view;
    }
}
