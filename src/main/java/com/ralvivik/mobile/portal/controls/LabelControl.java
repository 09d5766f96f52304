/*
 * Fills an ImageField with text. When the element has no XML node, the text comes from the element
 * itself. Otherwise the node's text attribute is read raw and resolved to a variable value through
 * the VariableTable.
 */
package com.ralvivik.mobile.portal.controls;

import exir.binding.VariableTable;
import exir.pageManager.CommandHost;
import exir.pageManager.CommandPage;
import exir.pageManager.ImageField;
import exir.resolver.Resolver;
import exir.ui.ViewElement;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;

public class LabelControl extends ImageField {

    private final Portlet       portlet;
    private final ViewElement binding;

    public LabelControl(Portlet portlet, ViewElement element, VariableTable resolver) {
        super(portlet);
        this.portlet = portlet;
        this.binding = element;

        XmlNode profile = (XmlNode) element.sourceNode;
        CommandPage cmd = ((CommandHost) portlet).getPage();

        String text = profile == null ? element.text : resolver.resolve(profile.getValue((Resolver) null, "text")).getValue();
        setValue(text);
    }
}
