/*
 * Auto-complete field whose suggestions come from a data source named in the element's XML.
 * Options are built statically before the superclass is constructed, and each row becomes a Label
 * holding an integer value and display text. Selecting an item sends the element's change signal
 * to the page. Text styling follows the element's style when a portletView exists. setValue either
 * passes text to the parent or rebuilds the options and adapter from a new DataSource.
 */
package com.ralvivik.mobile.portal.controls;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.TextView;

import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.cache.DataSource;
import exir.cache.Row;
import exir.pageManager.AutoCompleteField;
import exir.pageManager.CommandHost;
import exir.pageManager.CommandPage;
import exir.resolver.Resolver;
import exir.ui.ViewElement;
import exir.xml.XmlNode;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.controls.node.Label;
import sama.framework.misc.CommonUtils;

public class SpinnerControl extends AutoCompleteField {

    private final Portlet portlet;
    private     ViewElement         binding;
    private final VariableTable resolver;

    public SpinnerControl(Portlet portlet, ViewElement element, VariableTable resolver) {
        // createOptions is static because it runs inside the super call, before this object's
        // fields are assigned. For that reason it takes the portlet and resolver as arguments.
        super(portlet, createOptions(element, resolver, portlet));
        this.portlet = portlet;
        this.binding = element;
        this.resolver = resolver;

        int threshold = CommonUtils.parseIntOrMinusOne(((XmlNode) element.sourceNode).getValue((Resolver) null, "threshold"));
        // Only positive thresholds are applied. A value of 0 or below keeps the parent's
        // threshold.
        if(threshold > 0){
            this.setThreshold(threshold);
        }
    }

    private static Vector createOptions(ViewElement element, VariableTable resolver, Portlet portlet){
        CommandPage cmd = ((CommandHost) portlet).getPage();
        XmlNode node = (XmlNode) element.sourceNode;
        String s = node.getValue((Resolver)null, "datasource");
        Variable var = resolver.resolve(s);
        DataSource dataSource = var.getDataSource();
        return buildOptions(node, dataSource, cmd);
    }



    /**
     * Rows whose value field does not parse as an integer, including null, are skipped. For values
     * "3", "", "9" the result is two options, in row enumeration order.
     */
    private static Vector buildOptions(XmlNode node, DataSource dataSource, CommandPage cmd){
        Vector output = new Vector();
        String displayField = node.getValue(cmd, "displayField");
        String valueField = node.getValue(cmd, "valueField");

        int displayIndex = dataSource.indexOfField(displayField);
        int valueIndex = dataSource.indexOfField(valueField);

        Enumeration rows = dataSource.rowEnumeration();
        while (rows.hasMoreElements()) {
            Row row = (Row) rows.nextElement();
            int value;
            try {
                value = Integer.valueOf(row.getValue(valueIndex));
            } catch (NumberFormatException e) {
                continue;
            }
            String displayText = row.getValue(displayIndex);
            Label newItem = new Label(value, displayText);
            output.addElement(newItem);
        }
        return output;
    }

    @Override
    protected void onItemSelected(AdapterView adapterView, int pos) {
        super.onItemSelected(adapterView, pos);
        ((CommandHost) portlet).getPage().sendSignal(this.binding.changeSignal);
    }

    @Override
    protected void onTextChanged(TextView tv) {
        if(binding.style != null && portlet.portletView != null){
            portlet.portletView.applyLayout(tv, binding.style);
        }else {
            if(AppViewer.computeInitState() != 3)
                tv.setGravity(Gravity.RIGHT);
            else
                tv.setGravity(-1);
            tv.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void setValue(Object value) {
        Class valType = value.getClass();
        // Only exact String instances go to the parent. Every other value must be a DataSource or
        // the cast fails, and a null value throws at getClass.
        if (String.class == valType) {
            super.setValue(value);
        } else {

            CommandPage cmd = ((CommandHost) portlet).getPage();

            items = buildOptions((XmlNode) binding.sourceNode, (DataSource) value, cmd);
            setAdapter(createAdapter(portlet, items));
        }
    }
}
