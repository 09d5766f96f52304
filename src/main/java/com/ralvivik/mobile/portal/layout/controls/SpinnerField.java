/*
 * A combobox filled from a datasource. Each row becomes a Label whose numeric id is the row's
 * value field and whose text is its display field, listed through OptionAdapter. Every selection
 * sends the element's change signal to the page.
 */
package com.ralvivik.mobile.portal.layout.controls;

import android.util.AttributeSet;

import java.util.Enumeration;
import java.util.Vector;

import exir.binding.VariableTable;
import exir.cache.DataSource;
import exir.cache.Row;
import exir.pageManager.CommandHost;
import exir.pageManager.CommandPage;
import exir.resolver.Resolver;
import exir.ui.ViewElement;
import exir.xml.XmlNode;
import sama.framework.app.Portlet;
import sama.framework.controls.node.Label;

/**
 * The "combobox" of a layout profile: a spinner over the rows of the element's datasource.
 */
public class SpinnerField extends exir.pageManager.SpinnerField {

    final CommandPage pageContext;
    final ViewElement binding;

    public SpinnerField(Portlet portlet, AttributeSet attrs, ViewElement element, VariableTable resolver) {
        super(portlet);
        this.binding = element;
        pageContext = ((CommandHost) portlet).getPage();
        XmlNode node = (XmlNode) element.sourceNode;
        // The datasource name is read with a null resolver, while the display and value field
        // names are read against the page.
        DataSource dataSource = resolver.resolve(node.getValue((Resolver) null, "datasource")).getDataSource();
        int displayIndex = dataSource.indexOfField(node.getValue(pageContext, "displayField"));
        int valueIndex = dataSource.indexOfField(node.getValue(pageContext, "valueField"));

        Vector options = new Vector();
        Enumeration rows = dataSource.rowEnumeration();
        while (rows.hasMoreElements()) {
            Row row = (Row) rows.nextElement();
            // Value fields must hold integers. Integer.parseInt throws NumberFormatException on
            // anything else, and construction fails.
            options.addElement(new Label(Integer.parseInt(row.getValue(valueIndex)), row.getValue(displayIndex)));
        }
        setAdapter(new OptionAdapter(portlet, options));
        setOnItemSelectedListener(new SpinnerSelectListener(this));
    }
}
