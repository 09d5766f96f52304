/*
 * Shows a modal SeekBar with OK and Cancel controls on top of BaseSliderDialog, which supplies the
 * seekBar, maxValue, elementKey, portlet and listener fields used here. The constructor registers
 * the content container with portletView.addButton under elementId. onCreate then finds the slider
 * area and the two buttons beneath that element through layoutKey, okKey and cancelKey.
 * SliderProgressListener copies every progress change into the dialog's progress field.
 */
package com.ralvivik.mobile.portal.utils.dialogs;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import sama.framework.app.Portlet;
import sama.framework.app.dialogs.BaseSliderDialog;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import exir.ui.ProfileManager;
import exir.ui.ViewElement;

public class SliderDialog extends BaseSliderDialog {

    private final String layoutKey;
    private final String okKey;
    private final String cancelKey;

    public SliderDialog(Portlet portlet, String elementId, Object data, int min, int max, String offLayoutId, String okId, String cancelId) {
        super(portlet, elementId, data, min, max);
        layoutKey = offLayoutId;
        okKey = okId;
        cancelKey = cancelId;
        setContentView(ResourceLayouts.dialog_show_modal_slider);

        LinearLayout container = (LinearLayout) findViewById(ResourceIds.dialogShow);
        this.portlet.portletView.addButton(elementId, container, data, null);
    }


    /**
     * postInvalidate queues a redraw of the bar, and the attached SliderProgressListener records
     * the new value in progress.
     */
    public void updateProgress(int progress) {
        seekBar.setProgress(progress);
        seekBar.postInvalidate();
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ProfileManager pm = (ProfileManager) ProfileManager.getInstance();
        ViewElement vm = (ViewElement) pm.findElement(elementKey);
        ViewElement slidersBase = (ViewElement) vm.findElement(layoutKey);
        final LinearLayout seekLayout = (LinearLayout) slidersBase.control;
        seekBar = new SeekBar(portlet);
        // This is set while the default maximum is still in place and before the listener is
        // attached, so the starting value is not copied into progress.
        seekBar.setProgress(2);

        seekBar.setMax(maxValue);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        seekBar.setLayoutParams(layoutParams);
        seekBar.setOnSeekBarChangeListener(new SliderProgressListener(this));
        seekLayout.addView(seekBar);
        TextView btnOk = (TextView) ((ViewElement) vm.findElement(okKey)).control;
        btnOk.setOnClickListener(new SliderOkListener(this));

        TextView btnCancel = (TextView) ((ViewElement) vm.findElement(cancelKey)).control;
        btnCancel.setOnClickListener(new SliderCancelListener(this));
    }

}
