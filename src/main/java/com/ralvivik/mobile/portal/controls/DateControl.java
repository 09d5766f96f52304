/*
 * Binds a Hijri date picker to a page element. The constructor parses the defaultValue attribute
 * into a HijriDate and marks the field required when the required attribute is exactly "true".
 * Value and text content are the same thing, and both go through HijriDate's string form. A value
 * read back is therefore the selected date's toString output, or an empty string while no valid
 * date is selected.
 */
package com.ralvivik.mobile.portal.controls;

import android.view.View;
import android.widget.LinearLayout;

import exir.binding.VariableTable;
import exir.pageManager.CommandHost;
import exir.pageManager.CommandPage;
import exir.pageManager.ListItemWrapper;
import exir.ui.ViewElement;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;
import sama.framework.controls.transparent.DatePicker;
import sama.framework.islamic.HijriDate;

public class DateControl extends DatePicker implements ListItemWrapper {

    private String name;

    public DateControl(Portlet portlet, ViewElement element, VariableTable resolver) {
        super(portlet);
        XmlNode profile = (XmlNode) element.sourceNode;
        CommandPage cmd = ((CommandHost) portlet).getPage();

        String defaultValue = profile.getValue(cmd, "defaultValue");
        if (defaultValue == null)
            defaultValue = "";

        if(defaultValue != null)
            this.setSelectedDate(new HijriDate(defaultValue));

        String required = profile.getValue(cmd, "required");
        // Case-sensitive, so "True" leaves the field optional.
        if(required != null && required.compareTo("true") == 0)
            this.setRequired(true);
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
        return getTextContent();
    }

    @Override
    public void setValue(Object value) {
        setTextContent((String) value);
    }

    @Override
    public void setOriginalOnClickListener(OnClickListener listener) {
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
        setTag(data);
    }

    public String getTextContent() {
        // isValidDate guards the toString call, so an unset or invalid picker reports "" rather
        // than a date string.
        return isValidDate() ? getSelectedDate().toString() : "";
    }

    @Override
    public void setTextContent(String content) {
        // A null value leaves the current selection unchanged, and any other string is parsed by
        // HijriDate. Non-String values fail at the cast in setValue before reaching here.
        if(content != null){
            this.setSelectedDate(new HijriDate(content));
        }
    }

    public int getMinimum() {
        return 0;
    }

    public void setMinimum(int minimum) {}

    public int getMaximim() {
        return 0;
    }

    public void setMaximim(int maximim) {}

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
}
