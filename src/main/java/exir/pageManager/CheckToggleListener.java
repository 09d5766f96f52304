/*
 * Click handler that flips the CheckBox sitting as first child of the clicked view's parent
 * LinearLayout, so clicking any sibling in that row toggles the box.
 */
package exir.pageManager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

class CheckToggleListener implements View.OnClickListener {
    final ExirSearchPage page;

    CheckToggleListener(ExirSearchPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        LinearLayout group2 = (LinearLayout) view.getParent();
        CheckBox innerBox = (CheckBox) group2.getChildAt(0);
        innerBox.setChecked(!innerBox.isChecked());
    }
}
