/*
 * Presents a data source as a selectable list. The constructor calls init, which sets up scrolling
 * and touch handling, resolves the datasource attribute and passes the result to configure.
 * configure gathers display, value and selection attributes and posts a ListPopulator to the UI
 * thread to build the adapter. ListItemClickListener later stores the clicked row's value in
 * selectedValue and sends the element's change signal, and getValue reports that value.
 */
package com.ralvivik.mobile.portal.controls;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.cache.DataSource;
import exir.cache.Row;
import exir.pageManager.CommandHost;
import exir.pageManager.CommandPage;
import exir.pageManager.ListItemWrapper;
import exir.resolver.Resolver;
import exir.ui.ViewElement;
import exir.xml.XmlNode;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.node.Label;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.misc.CommonUtils;

public class ListControl extends SelectableListView implements ListItemWrapper {

    final     Portlet         portlet;
    final     VariableTable resolver;
    ViewElement binding;
    private String name;
    /**
     * Position of the item that matches the current value. It is recomputed by every buildItems
     * call and handed to the adapter.
     */
    int selectedIndex;

    public ListControl(Portlet portlet, ViewElement data, VariableTable resolver) {
        super(portlet);
        this.portlet = portlet;
        this.binding = data;
        this.resolver = resolver;

        init();
    }

    /**
     * Builds Label items only from rows whose value field parses as an integer. Other rows,
     * including null values, are skipped and do not advance the position count. For values "5",
     * "x", "7" with current 7, the result holds two items and selectedIndex is 1. When no row
     * matches, selectedIndex stays 0; when several match, the last one wins.
     */
    Vector buildItems(DataSource dataSource, String displayField, String valueField, int current) {
        int displayIndex = dataSource.indexOfField(displayField);
        int valueIndex = dataSource.indexOfField(valueField);
        int rownum = dataSource.getRowCount();

        Vector items = new Vector();
        int rowNumber = 0;
        selectedIndex = 0;
        Enumeration rows = dataSource.rowEnumeration();
        while (rows.hasMoreElements()) {
            Row row = (Row) rows.nextElement();
            int value;
            try {
                value = Integer.valueOf(row.getValue(valueIndex));
            } catch (NumberFormatException e) {
                continue;
            }
            if(current == value)
                selectedIndex = rowNumber;
            String displayText = row.getValue(displayIndex);
            Label newItem = new Label(value, displayText);
            items.addElement(newItem);
            rowNumber++;
        }
        return items;
    }

    private void init(){
        this.setFastScrollEnabled(false);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setCacheColorHint(Color.TRANSPARENT);
        this.setScrollingCacheEnabled(false);
        this.setOnTouchListener(new ListTouchListener(this));

        XmlNode profile = (XmlNode) binding.sourceNode;

        String datasourceName = profile.getValue((Resolver) null, "datasource");
        Variable dsVar = null;
        DataSource dataSource = null;
        // A missing or empty name, or one that resolves to null, leaves dataSource null. configure
        // then does nothing and the list stays empty.
        if(datasourceName != null && datasourceName.length() > 0){
            dsVar = resolver.resolve(datasourceName);
            if(dsVar != null)
                dataSource = dsVar.getDataSource();
        }

        this.setTag(profile);

        configure(dataSource, profile);
    }

    private void configure(DataSource dataSource, XmlNode profile){
        if(dataSource != null){
            CommandPage cmd = ((CommandHost) portlet).getPage();
            String displayField = profile.getValue(cmd, "displayField");
            String valueField = profile.getValue(cmd, "valueField");
            String textProfile = profile.getValue(cmd, "textProfile");
            String textProfileAlter = profile.getValue(cmd, "textProfileAlter");
            // -1 is the fallback passed for start and length. Both go to the adapter along with
            // the colour.
            int selectedTextStart = CommonUtils.parseIntOr(profile.getValue(cmd, "selectedTextStart"), -1);
            int selectedTextLength = CommonUtils.parseIntOr(profile.getValue(cmd, "selectedTextLength"), -1);
            int selectedColor = CommonUtils.parseColor(profile.getValue(cmd, "selectedTextColor"));

            // Adapter and listener setup is handed to the UI thread through runOnUiThread.
            portlet.runOnUiThread(new ListPopulator(this, textProfile, textProfileAlter, dataSource, selectedTextStart, selectedTextLength, selectedColor, displayField, valueField));
        }
    }

    public int getMinimum() {
        return 0;
    }

    public void setMinimum(int minimum) {

    }

    public int getMaximim() {
        return 0;
    }

    public void setMaximim(int maximim) {

    }

    public int getMinLen() {
        return 0;
    }

    public void setMinLen(int minLen) {

    }

    public int getMaxLen() {
        return 0;
    }

    public void setMaxLen(int maxLen) {

    }

    public boolean getRequired() {
        return false;
    }

    public void setRequired(boolean required) {

    }

    public String getTextContent() {
        return null;
    }

    @Override
    public void setTextContent(String content) {

    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getValue() {
        // Reports the value stored by the last click on a Row item.
        return String.valueOf(selectedValue);
    }

    @Override
    public void setValue(Object value) {
        // Accepts a DataSource directly or a Variable holding one. Any other type becomes null,
        // which configure ignores. A null value throws at getClass.
        configure(DataSource.class.isAssignableFrom(value.getClass()) ? (DataSource) value:
                Variable.class.isAssignableFrom(value.getClass()) ? ((Variable) value).getDataSource() : null,
                (XmlNode) binding.sourceNode);
    }

    @Override
    public void setOriginalOnClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    public View getOriginalView() {
        return this;
    }

    @Override
    public void setOriginalLayoutParams(LinearLayout.LayoutParams layoutParams) {
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void setOriginalTag(Object data) {
        this.setTag(data);
    }
}
