/*
 * Text input restricted to numbers. All attribute handling is inherited from TextInputControl, and
 * this class adds only the supportZeroFirst switch.
 */
package com.ralvivik.mobile.portal.controls;

import android.text.InputType;

import exir.binding.VariableTable;
import exir.pageManager.CommandHost;
import exir.pageManager.CommandPage;
import exir.ui.ViewElement;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;

public class NumericInputControl extends TextInputControl {


    public NumericInputControl(Portlet portlet, ViewElement element, VariableTable resolver) {
        super(portlet, element, resolver);

        XmlNode profile = (XmlNode) element.sourceNode;
        CommandPage cmd = ((CommandHost) portlet).getPage();
        String support = profile.getValue(cmd, "supportZeroFirst");
        boolean supportFirstZero = support != null && support.equals("true");
        // Only an exact "true" sets the inherited strict flag. Otherwise the flag keeps whatever
        // the parent set.
        if(supportFirstZero)
            this.strict = true;

        // Set after the parent constructor, so it replaces any input type configured there.
        this.setInputType (InputType.TYPE_CLASS_NUMBER);
    }
}
