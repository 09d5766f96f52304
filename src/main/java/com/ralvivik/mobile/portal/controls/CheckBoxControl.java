/*
 * Wraps an Android check box as a page-bound form field. The constructor reads the defaultValue
 * attribute of the element's XML node and sets the initial state. Only then does it attach a
 * CheckBoxListener, which relays every later toggle to the shared CommandPage as the element's
 * change signal. Values travel as the strings "true" and "false". The length and range members are
 * inert stubs, and only the required flag is stored.
 */
package com.ralvivik.mobile.portal.controls;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import exir.binding.VariableTable;
import exir.pageManager.CommandHost;
import exir.pageManager.CommandPage;
import exir.pageManager.ListItemWrapper;
import exir.ui.ViewElement;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;

public class CheckBoxControl extends CheckBox implements ListItemWrapper {

    private String name;
    /**
     * Package-private so that CheckBoxListener can reach the page to send the change signal.
     */
    CommandPage pageContext;
    final ViewElement binding;

    public CheckBoxControl(Portlet portlet, ViewElement element, VariableTable resolver) {
        super(portlet);
        this.binding = element;
        XmlNode profile = (XmlNode) element.sourceNode;
        pageContext = ((CommandHost) portlet).getPage();

        String defaultValue = profile.getValue(pageContext, "defaultValue");
        if (defaultValue == null)
            defaultValue = "";

        // Only a case-insensitive "true" checks the box. For example "TRUE" checks it, while "1"
        // or a missing attribute leaves it unchecked.
        this.setChecked(defaultValue != null && defaultValue.toLowerCase().compareTo("true") == 0);

        // Attached after the initial setChecked, so applying the default does not send a change
        // signal.
        this.setOnCheckedChangeListener(getCheckedChanged());
    }

    private OnCheckedChangeListener getCheckedChanged() {
        return new CheckBoxListener(this);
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
        return isChecked() ? "true" : "false";
    }

    @Override
    public void setValue(Object value) {
        // Non-String values fail at this cast. Unlike the constructor, the match is case-sensitive
        // and also accepts "1", so "True" unchecks the box. Any actual state change fires the
        // listener and sends the change signal.
        String val = (String) value;
        this.setChecked(val != null && (val.compareTo("true") == 0 || val.compareTo("1") == 0));
    }

    @Override
    public void setOriginalOnClickListener(View.OnClickListener listener) {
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

    public String getTextContent() {
        return this.getText().toString();
    }

    @Override
    public void setTextContent(String content) {
        this.setText(content);
    }

    public int getMinimum() {
        return 0;
    }

    public void setMinimum(int minimum) {}

    public int getMaximim() {
        return 0;
    }

    public void setMaximim(int maximim) {}

    private boolean required;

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
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

}
