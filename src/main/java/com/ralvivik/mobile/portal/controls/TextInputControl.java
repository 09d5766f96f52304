/*
 * Editable text field bound to a page element. The constructor registers a TextChangeListener. It
 * then applies the resolved text attribute, the length limits, the required flag and password
 * masking, all from the XML node. NumericInputControl builds on this class.
 */
package com.ralvivik.mobile.portal.controls;

import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;

import exir.binding.VariableTable;
import exir.pageManager.CommandHost;
import exir.pageManager.CommandPage;
import exir.pageManager.EditTextField;
import exir.resolver.Resolver;
import exir.ui.ViewElement;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;
import sama.framework.misc.CommonUtils;

public class TextInputControl extends EditTextField {

    final Portlet portlet;
    final ViewElement binding;

    public TextInputControl(Portlet  portlet, ViewElement element, VariableTable resolver) {
        super(portlet);
        this.portlet = portlet;
        this.binding = element;

        // Registered before setText, so the initial text also passes through the listener.
        this.addTextChangedListener(getTextChangeListener());

        XmlNode profile = (XmlNode) element.sourceNode;
        CommandPage cmd = ((CommandHost) portlet).getPage();

        // The text attribute is read raw and resolved as a variable name through the
        // VariableTable. The other attributes, by contrast, are evaluated against the page.
        String defaultValue = resolver.resolve(profile.getValue((Resolver) null, "text")).getValue();
        if(defaultValue == null)
            defaultValue = "";
        String p = profile.getValue(cmd, "isPassword");
        String language = profile.getValue(cmd, "language"); // Ignored at the moment

        // Integer.MAX_VALUE and 0 are passed as fallbacks for absent limits, which leaves the
        // length effectively unbounded.
        int maxLength = CommonUtils.parseIntOr(profile.getValue(cmd, "maxLength"), Integer.MAX_VALUE);
        int minLength = CommonUtils.parseIntOr(profile.getValue(cmd, "minLength"), 0);

        this.setMaxLen(maxLength);
        this.setMinLen(minLength);

        this.setText(defaultValue);

        // Value of this attribute might be null
        String req = profile.getValue(cmd, "required");
        if (req != null && req.compareTo("true") == 0)
            this.setRequired(true);

        // Password masking needs an exact, case-sensitive "true".
        if (p != null && p.compareTo("true") == 0)
            this.setTransformationMethod(new PasswordTransformationMethod());
    }

    private TextWatcher getTextChangeListener() {
        return new TextChangeListener(this);
    }
}
