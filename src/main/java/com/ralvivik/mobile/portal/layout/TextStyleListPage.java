/*
 * Restyles text views found anywhere inside the list container, in place of the base setup.
 * setupListView starts a recursive walk at the container's first child. Each view whose class is
 * exactly ContainerView gets padding, line spacing, the theme color and font, and a size that
 * depends on the screen.
 */
package com.ralvivik.mobile.portal.layout;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivik.mobile.portal.engine.AppConfig;

import exir.config.Language;
import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.cotainer.ContainerView;
import sama.framework.graphics.ImageLoader;
import utils.ThemeSettings;

public class TextStyleListPage extends MasterListPage {

    @Override
    public void setupListView() {
        // Does not call super, so this page gets no PopupMenuManager.
        styleChildren((ViewGroup) container.getChildAt(0));
    }

    // walks the view tree and styles every ContainerView text
    private void styleChildren(ViewGroup container) {
        int childCount = container.getChildCount();
        boolean rtl = Language.getInstance().isEnabled();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            // Every ViewGroup is descended into. The exact class match means subclasses of
            // ContainerView are not styled.
            if (ViewGroup.class.isAssignableFrom(child.getClass()))
                styleChildren((ViewGroup) child);
            else if (child.getClass().equals(ContainerView.class)) {
                styleText((ContainerView) child, rtl);
            }
        }
    }

    private void styleText(TextView tv, boolean rtl) {
        //change the font and text size
        tv.setPadding(10, 0, 10, 0);
        tv.setLineSpacing(7, 1.4f);
        tv.setTextColor(AppConfig.getInstance().mainPage.textColor);
        tv.setTypeface(ThemeSettings.getInstance().loadFont(ImageLoader.assets));
        // Uses 28 sp when the smaller screen side exceeds 720, and 18 sp otherwise.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (AppViewer.getMinDimension() > 720) ? 28 : 18);
    }

}
