/*
 * Click listener for the exact-match caption: each click flips the exact-match check box, so
 * tapping the text works like tapping the box.
 */
package sama.framework.app.transparentPortlet.search;

import android.view.View;

class CheckBoxToggleListener implements View.OnClickListener {
    final TransparentSearchPortlet portlet;

    CheckBoxToggleListener(TransparentSearchPortlet transparentSearchPortlet) {
        this.portlet = transparentSearchPortlet;
    }

    @Override
    public void onClick(View v) {
        this.portlet.exactMatchBox.setChecked(!this.portlet.exactMatchBox.isChecked());
    }
}
