/*
 * Keeps a DateControl's editor in a fixed "####/##/##" shape. After each edit it strips slashes
 * and spaces, lays up to eight of the remaining characters into the mask, rewrites the editor and
 * puts the caret back.
 */
package sama.framework.controls.transparent;

import android.text.Editable;
import android.text.TextWatcher;

import sama.framework.text2.StringUtils;

class DateTextWatcher implements TextWatcher {
    final DateControl owner;


    DateTextWatcher(DateControl owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String c=owner.editor.getText().toString();


        int sel=owner.editor.getSelectionStart();

        // Re-lay the typed digits into the "####/##/##" mask
        String cleaned = StringUtils.removeChar(StringUtils.removeChar(c, '/'), ' ');
        // The mask is 10 characters long with slashes at indexes 4 and 7. For example, "14450312"
        // becomes "1445/03/12" and "1445" becomes "1445/  /  "; characters after the eighth are
        // dropped.
        StringBuffer sb = new StringBuffer("    /  /  ");
        int l = cleaned.length();
        if (l > 0) {
            sb.setCharAt(0, cleaned.charAt(0));
        }
        if (l > 1) {
            sb.setCharAt(1, cleaned.charAt(1));
        }
        if (l > 2) {
            sb.setCharAt(2, cleaned.charAt(2));
        }
        if (l > 3) {
            sb.setCharAt(3, cleaned.charAt(3));
        }

        if (l > 4) {
            // When the caret is at 5 and a fifth character is placed at index 5, the caret is
            // advanced to 6, just past that position. The caret at 8 is handled the same way
            // below.
            if(sel==5){
                sel++;
            }
            sb.setCharAt(5, cleaned.charAt(4));
        }
        if (l > 5) {
            sb.setCharAt(6, cleaned.charAt(5));
        }
        if (l > 6) {
            if(sel==8){
                sel++;
            }
            sb.setCharAt(8, cleaned.charAt(6));
        }
        if (l > 7) {
            sb.setCharAt(9, cleaned.charAt(7));
        }

        // The listener is detached while the text is replaced, so setText does not re-enter
        // afterTextChanged, and is then reattached. The caret is capped at 10, which is the mask's
        // length.
        owner.editor.removeTextChangedListener(this);
        owner.editor.setText(sb.toString());

        int s1=(sel>10?10:sel);
        owner.editor.setSelection(s1);
        owner.editor.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }


}
