/*
 * Shows a two-wheel picker inside a modal that portletView.addButton builds under menuKey. The
 * right wheel lists each DataSource row's valueColumn, and the left wheel lists 1 to N, where N is
 * read from labelColumn of the row chosen on the right. onCreate replaces the contents of the
 * categoryKey layout with both wheels and wires up the listeners. The listeners share state
 * through the package-private scrolling, leftIndex, rightIndex and initialLeftIndex fields.
 */
package com.ralvivik.mobile.portal.utils.dialogs;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Enumeration;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import sama.framework.app.Portlet;
import sama.framework.misc.CommonUtils;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import exir.binding.VariableTable;
import exir.cache.DataSource;
import exir.cache.Row;
import exir.command.CommandExecutor;
import exir.ui.ProfileManager;
import exir.ui.ViewElement;

public class WheelMenuDialog extends Dialog {
    final DataSource items;
    private final Portlet portlet;
    final String valueColumn;
    private final String labelColumn;
    private final String menuKey;
    private final int initialRightIndex;
    private final String categoryKey;
    /**
     * Each refill moves the left wheel to this position while it is 0 or more. ScrollStateListener
     * sets it to -1 after the first scroll, so later refills start at 0.
     */
    int initialLeftIndex;
    /**
     * True only between the right wheel's scroll start and finish. While it is set, the changing
     * listeners leave leftIndex, rightIndex and the left wheel alone.
     */
    boolean scrolling = false;
    public int leftIndex;
    public int rightIndex;
    private final CommandExecutor store;
    private Typeface typeface;

    public WheelMenuDialog(Portlet portlet,
                           DataSource items,
                           String menuKey,
                           String categoryKey,
                           String labelColumn,
                           String valueColumn,
                           CommandExecutor store,
                           VariableTable variableTable,
                           int initialRightIndex,
                           int initialLeftIndex) {
        super(portlet);
        this.menuKey = menuKey;
        this.categoryKey = categoryKey;
        this.initialRightIndex = initialRightIndex;
        this.initialLeftIndex = initialLeftIndex;

        // DEFAULT_TEXT_SIZE is static, so this value applies to every wheel text adapter created
        // from now on, not just to this dialog's adapters.
        AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE = 15;
        this.portlet = portlet;
        this.items = items;
        this.labelColumn = labelColumn;
        this.valueColumn = valueColumn;
        this.store = store;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(ResourceLayouts.dialog_show_modal);
        LinearLayout container = (LinearLayout) findViewById(ResourceIds.dialogShowModal);
        this.portlet.portletView.addButton(menuKey, container, variableTable, null);
    }


    /**
     * Builds a new adapter on each refill and carries over the typeface taken from the category
     * layout in onCreate.
     */
    void fillWheel(WheelView wheel, int index) {
        String[] days = buildValues(items, index);
        WheelMenuAdapter adapter = new WheelMenuAdapter(this, portlet, days);
        if (typeface != null)
            adapter.typeface = typeface;
        wheel.setViewAdapter(adapter);
        if (initialLeftIndex >= 0)
            wheel.setCurrentItem(initialLeftIndex);
        else
            wheel.setCurrentItem(0);
    }


    // Returns "1".."N", where N is read from the label column of the row at rightIndex (1 if missing).
    private String[] buildValues(DataSource dataSource, int rightIndex) {
        int dcount;
        int labeli = dataSource.indexOfField(labelColumn);
        int i = 0;
        Enumeration rowEnumeration = dataSource.rowEnumeration();
        dcount = 1;
        while (rowEnumeration.hasMoreElements()) {
            Row row = (Row) rowEnumeration.nextElement();
            // The counter follows enumeration order, which is the order CenterMenuAdapter used for
            // the right wheel. With rightIndex 2 and a label value of "12" in the third row, the
            // result is "1" to "12". A rightIndex past the last row leaves the count at 1.
            if (i == rightIndex) {
                dcount = CommonUtils.parseIntOr(row.getValue(labeli), 1);
                break;
            }
            i++;
        }

        String[] values = new String[dcount];


        for (i = 0; i < dcount; i++)
            values[i] = String.valueOf(i + 1);
        return values;
    }

    @Override
    public void onCreate(Bundle step) {
        super.onCreate(step);
        View view = portlet.getLayoutInflater().inflate(ResourceLayouts.wheelmenu_center2, null);
        ViewElement vm = (ViewElement) ProfileManager
                .getInstance()
                .findElement(menuKey);

        ViewElement categoryBase = (ViewElement) vm.findElement(categoryKey);
        LinearLayout linearLayout = (LinearLayout) categoryBase.control;

        linearLayout.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The first existing child's typeface is saved before the layout is cleared, so the wheels
        // can reuse that font. An empty layout leaves typeface null, and the adapters' typeface is
        // then not set.
        if (linearLayout.getChildCount() > 0) {
            TextView testView = (TextView) linearLayout.getChildAt(0);
            typeface = testView.getTypeface();
        }
        linearLayout.removeAllViews();
        linearLayout.addView(view);

        final WheelView wheelRight = (WheelView) view.findViewById(ResourceIds.lvCenterMenuRight);
        wheelRight.setVisibleItems(3);
        final CenterMenuAdapter rightAdapter = new CenterMenuAdapter(this, portlet);

        wheelRight.setViewAdapter(rightAdapter);
        final WheelView wheelLeft = (WheelView) view.findViewById(ResourceIds.lvCenterMenuLeft);
        if (typeface != null)
            rightAdapter.typeface = typeface;


        wheelLeft.setVisibleItems(5);

        wheelLeft.addChangingListener(new CenterItemListener(this));
        wheelRight.addChangingListener(new RightScrollListener(this, wheelLeft));
        wheelRight.addScrollingListener(new ScrollStateListener(this, wheelRight, wheelLeft));
        // A negative initialRightIndex starts the right wheel at its second entry. Whenever this
        // call moves the wheel, RightScrollListener fills the left wheel for the new position.
        if (initialRightIndex >= 0)
            wheelRight.setCurrentItem(initialRightIndex);
        else
            wheelRight.setCurrentItem(1);
    }

}
