/*
 * Builds a modal single-choice list from a Vector of OptionItem values and reports OK or Cancel
 * through a DialogListener. The constructor sets up the window and passes the container to
 * portletView.addButton under dialogId. onCreate then looks up the list area, the OK, Cancel and
 * title controls under that same key, and adds one row per item. Each radio button sits in its own
 * row layout instead of a shared group, so onClick and RadioItemClickListener keep the choice
 * exclusive by hand and both update selectedIndex and selectedValue.
 */
package com.ralvivik.mobile.portal.utils.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.app.dialogs.DialogListener;
import sama.framework.app.dialogs.OptionItem;
import sama.framework.misc.CommonUtils;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import exir.ui.ProfileManager;
import exir.ui.ViewElement;

public class RadioListDialog extends Dialog implements View.OnClickListener {


    public DialogListener listener;
    /**
     * The value field of the chosen OptionItem, which callers read after OK, while selectedIndex
     * holds its position in items.
     */
    public int selectedValue;
    int selectedIndex;
    final Vector items;
    /**
     * Holds one RadioButton per item, added in item order, so element i belongs to items.get(i).
     */
    Vector radioButtons = new Vector();
    private final String dialogKey;
    private final Object data;
    private final String listKey;
    private final String okKey;
    private final String cancelKey;
    private final String titleViewKey;
    private final int defaultValue;
    private static Portlet portlet;


    public RadioListDialog(Portlet portlet, String dialogId, Vector items, Object data, String listKey, String okKey, String cancelKey, String titleViewKey, int defaultValue) {
        super(portlet);
        this.portlet = portlet;
        this.dialogKey = dialogId;
        this.items = items;
        this.data = data;
        this.listKey = listKey;
        this.okKey = okKey;
        this.cancelKey = cancelKey;
        this.titleViewKey = titleViewKey;
        this.defaultValue = defaultValue;
        Window window = getWindow();

        // Window features must be requested before setContentView, and the transparent background
        // leaves only the inflated layout visible.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setContentView(ResourceLayouts.dialog_show_radiolist);

        LinearLayout container = (LinearLayout) findViewById(ResourceIds.dialogShowRadioList);
        this.portlet.portletView.addButton(dialogId, container, data, null);
    }


    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The tag is the option's position, set as an int in onCreate. Android checks a clicked
        // RadioButton by itself, so this method only has to clear the other buttons.
        selectedIndex = (Integer) ((RadioButton) view).getTag();
        selectedValue = ((OptionItem) items.get(selectedIndex)).value;
        for (int i = 0; i < items.size(); i++) {
            if (i != selectedIndex) {
                RadioButton r = (RadioButton) radioButtons.elementAt(i);
                r.setChecked(false);
            }
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ProfileManager pm = (ProfileManager) ProfileManager.getInstance();
        ViewElement vm = (ViewElement) pm.findElement(dialogKey);
        ViewElement radioOptionsBase = (ViewElement) vm.findElement(listKey);
        final LinearLayout optionsLayout = (LinearLayout) radioOptionsBase.control;
        TextView okButton = (TextView) ((ViewElement) vm.findElement(this.okKey)).control;
        okButton.setOnClickListener(new RadioOkListener(this));
        TextView cancelButton = (TextView) ((ViewElement) vm.findElement(this.cancelKey)).control;
        cancelButton.setOnClickListener(new RadioCancelListener(this));
        ViewElement titleView = (ViewElement) vm.findElement(titleViewKey);
        final TextView titleLabel = (TextView) titleView.control;
        ScrollView scrollView = new ScrollView(this.portlet);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout layout = new LinearLayout(RadioListDialog.this.portlet);
        layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        scrollView.addView(layout);
        // A value of -1 marks that no item has matched defaultValue yet, and the check after the
        // loop relies on it.
        selectedIndex = -1;
        optionsLayout.addView(scrollView);
        optionsLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            final OptionItem item = (OptionItem) items.get(i);

            final LinearLayout linearLayout = new LinearLayout(RadioListDialog.this.portlet);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams radioButtonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            RadioButton radioButton = new RadioButton(RadioListDialog.this.portlet);
            radioButtons.add(radioButton);
            radioButton.setId(2);

            radioButtonParam.setMargins(5, 0, 10, 0);
            radioButtonParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

            radioButton.setLayoutParams(radioButtonParam);
            radioButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            radioButton.setOnClickListener(this);
            // Both click handlers read this position tag to find the matching item.
            radioButton.setTag(i);
            // A defaultValue of 0 or less never preselects a row. With values 3, 5 and 7 and
            // defaultValue 5, the second row is checked and selectedIndex becomes 1. If several
            // items match, selectedIndex ends on the last of them.
            if (defaultValue > 0) {
                if (item.value == defaultValue) {
                    selectedIndex = i;
                    radioButton.setChecked(true);
                }
            }
            // Padding, typeface and text colours are copied from the title label so that the
            // options match the title's styling.
            radioButton.setPadding(titleLabel.getPaddingLeft(), titleLabel.getPaddingTop(), titleLabel.getPaddingRight(), titleLabel.getPaddingBottom());
            radioButton.setTypeface(titleLabel.getTypeface());
            radioButton.setTextColor(titleLabel.getTextColors());
            linearLayout.addView(radioButton);

            final TextView itemLabel = new TextView(RadioListDialog.this.portlet);
            // A separate listener lets a tap on the text select the row as well.
            itemLabel.setOnClickListener(new RadioItemClickListener(this));
            itemLabel.setTextColor(titleLabel.getTextColors());
            itemLabel.setTypeface(titleLabel.getTypeface());
            itemLabel.setText(item.title);


            // getTextSize returns pixels, so setting the size back with COMPLEX_UNIT_PX keeps it
            // the same instead of scaling it a second time.
            itemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleLabel.getTextSize());
            LinearLayout.LayoutParams itemLabelParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemLabelParam.setMargins(0, 0, CommonUtils.getIntForApp(5), 0);
            itemLabel.setLayoutParams(itemLabelParam);
            linearLayout.addView(itemLabel);

            layout.addView(linearLayout);
        }
        // When no item matches the default, the first row is selected. The size check keeps an
        // empty list from failing, although selectedIndex is still set to 0.
        if (selectedIndex < 0) {
            selectedIndex = 0;
            if (radioButtons.size() > 0) {
                RadioButton r = (RadioButton) radioButtons.elementAt(0);
                r.setChecked(true);
            }
        }
        // For an empty list selectedValue keeps its previous value, which is 0 for a new dialog.
        if (items.size() > 0) {
            selectedValue = ((OptionItem) items.get(selectedIndex)).value;
        }
    }


}
