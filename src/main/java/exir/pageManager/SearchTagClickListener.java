/*
 * Click handler for a saved search entry. The clicked view's tag must be a SearchHistoryItem. Its
 * query is restored into the search box, and its comma-separated scopes decide which scope check
 * boxes in the page's container end up checked.
 */
package exir.pageManager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import sama.framework.app.transparentPortlet.search.SearchHistoryItem;
import sama.framework.text2.StringUtils;

class SearchTagClickListener implements View.OnClickListener {
    final ExirSearchPage page;

    SearchTagClickListener(ExirSearchPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        SearchHistoryItem item = (SearchHistoryItem) view.getTag();
        String[] scopes = StringUtils.split(item.scope, ",");
        int childCount = page.cv.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = page.cv.getChildAt(i);
            // Only children whose class is exactly LinearLayout take part, with child 1 read as
            // the label TextView and child 0 used only when it is exactly a CheckBox.
            if (childView.getClass() == LinearLayout.class) {
                LinearLayout group = (LinearLayout) childView;
                TextView label = (TextView) group.getChildAt(1);
                boolean found = false;
                int index = 0;

                CheckBox box = null;
                if (group.getChildAt(0).getClass() == CheckBox.class) {
                    box = (CheckBox) group.getChildAt(0);
                }

                // Exact, case-sensitive match of the label against each scope; e.g. scopes "A,B"
                // check the A and B rows and uncheck all others.
                while (index < scopes.length) {
                    if (scopes[index].compareTo(label.getText().toString()) == 0) {
                        found = true;
                        break;
                    }
                    index++;
                }
                if (box != null) {
                    box.setChecked(found);
                }
            }
        }
        page.searchBox.setText(item.query);
    }
}
