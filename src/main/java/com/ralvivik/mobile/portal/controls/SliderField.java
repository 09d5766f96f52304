/*
 * A seek bar form control whose value is shifted by a minimum. Android's progress runs from 0 to
 * maximum minus minimum, and getValue adds the minimum back. The minimum, maximum and default
 * value come from the element's XML profile, and a default starting with '$' is looked up as a
 * variable. Releasing the thumb sends the element's change signal to the page.
 */
package com.ralvivik.mobile.portal.controls;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.pageManager.CommandHost;
import exir.pageManager.CommandPage;
import exir.pageManager.ListItemWrapper;
import exir.ui.ViewElement;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;
import sama.framework.misc.CommonUtils;

// the "seekbar" form control: a value between the profile's minimum and maximum
public class SliderField extends SeekBar implements ListItemWrapper, SeekBar.OnSeekBarChangeListener {

    private String name;
    private final int minimum;
    final CommandPage pageContext;
    final ViewElement binding;

    public SliderField(Portlet portlet, ViewElement element, VariableTable resolver) {
        super(portlet);
        this.binding = element;
        XmlNode profile = (XmlNode) element.sourceNode;
        pageContext = ((CommandHost) portlet).getPage();

        minimum = CommonUtils.parseIntOr(profile.getValue(pageContext, "minimum"), 0);
        int maximum = CommonUtils.parseIntOr(profile.getValue(pageContext, "maximum"), 100);
        // For example, minimum 10 and maximum 50 give a max of 40. A maximum below the minimum
        // clamps to 0 instead of giving a negative max.
        setMax(Math.max(0, maximum - minimum));

        String defaultValue = profile.getValue(pageContext, "defaultValue");
        // A '$' default names a variable. If the variable does not resolve, null is passed on to
        // setValue.
        if (defaultValue != null && defaultValue.startsWith("$")) {
            Variable var = resolver.resolve(defaultValue);
            defaultValue = var == null ? null : var.getValue();
        }
        setValue(defaultValue);
        setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The signal is sent only on release, not on every progress step, and only when the
        // element defines a non-empty signal.
        if (binding.changeSignal != null && binding.changeSignal.length() > 0) {
            pageContext.sendSignal(binding.changeSignal);
        }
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
        return String.valueOf(getProgress() + minimum);
    }

    @Override
    public void setValue(Object value) {
        // The value is stored as an offset from the minimum. With minimum 10, "25" sets progress
        // 15, and getValue turns that back into "25".
        setProgress(CommonUtils.parseIntOr((String) value, minimum) - minimum);
    }

    @Override
    public void setTextContent(String content) {
        setValue(content);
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
}
