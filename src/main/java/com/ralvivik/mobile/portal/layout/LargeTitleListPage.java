/*
 * Styles the title text view at the top of the list container with the theme font, color and a
 * screen-dependent size, then runs the base setup.
 */
package com.ralvivik.mobile.portal.layout;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivik.mobile.portal.engine.AppConfig;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageLoader;
import utils.ThemeSettings;

public class LargeTitleListPage extends MasterListPage {

    @Override
    public void setupListView() {
        // Assumes that the container's first child is a group whose own first child is a TextView.
        ViewGroup listContainer = (ViewGroup) container.getChildAt(0);
        TextView child = (TextView) listContainer.getChildAt(0);
        //change the font and text size
        child.setPadding(10, 0, 10, 0);
        child.setLineSpacing(7, 1.4f);
        child.setTextColor(AppConfig.getInstance().mainPage.textColor);
        child.setTypeface(ThemeSettings.getInstance().loadFont(ImageLoader.assets));
        // Uses 30 sp on screens whose smaller side exceeds 720, and 20 sp otherwise.
        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, (AppViewer.getMinDimension() > 720) ? 30 : 20);

        super.setupListView();
    }

}
