/*
 * Filters a NumberControl's editor after each edit by removing '$', '.' and the characters of
 * StringUtils.getDefaultString(). A numeric result without a disallowed leading zero is kept,
 * grouped when the control is grouped; any other result clears the field.
 */
package sama.framework.controls.transparent;

import android.text.Editable;
import android.text.TextWatcher;

import sama.framework.text2.StringUtils;

class NumberTextWatcher implements TextWatcher {
    final NumberControl owner;

    NumberTextWatcher(NumberControl owner) {
        this.owner = owner;
    }
/**
 * A lone "0" also counts, so when allowLeadingZero is false, typing 0 first clears the field.
 */
private boolean hasLeadingZero(String text){
	if(owner.allowLeadingZero)
		return false;
	return text.startsWith("0");
}
    @Override
    public void afterTextChanged(Editable s) {
        // The listener is removed first so the setText calls below do not re-enter this method,
        // and both branches add it back.
        owner.editor.removeTextChangedListener(this);


        String r = s.toString().replaceAll("[$"+StringUtils.getDefaultString()+".]", "");

        if ((StringUtils.isNumeric(r))  && !hasLeadingZero(r)) {



            StringBuffer sb2 = null;
            if (owner.grouped) {
                sb2 = new StringBuffer(StringUtils.stripDefaults(r));
            } else {
                sb2 = new StringBuffer(r);
            }
            owner.editor.setText(sb2);


            int newLen = sb2.length();

            // Both values are taken in onTextChanged, after the edit, so the caret shifts by the
            // length change that filtering caused. For example, "12.5" with the caret at 4 becomes
            // "125", giving 4 + (3 - 4) = 3, which is then clamped to 0..newLen.
            int cursor = selectionStart + (newLen - previousLength);
            cursor = cursor < 0 ? 0 : cursor;

            cursor = cursor > newLen ? newLen : cursor;
            owner.editor.setSelection(cursor);
            owner.editor.addTextChangedListener(this);
        } else {
            owner.editor.setText("");
            owner.editor.addTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    int selectionStart, previousLength;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        selectionStart = owner.editor.getSelectionStart();
        previousLength = owner.editor.getText().length();

    }
}
