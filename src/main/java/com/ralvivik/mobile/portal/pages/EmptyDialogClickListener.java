package com.ralvivik.mobile.portal.pages;

import android.content.DialogInterface;

/**
 * Dialog button listener whose click does nothing, so pressing the button leaves only the dialog's
 * own default behaviour.
 */
class EmptyDialogClickListener implements DialogInterface.OnClickListener{

    final FirstPage page;
    EmptyDialogClickListener(FirstPage p){
        page = p;
    }
    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog the dialog that received the click
     * @param which  the button that was clicked (ex.
     *               {@link DialogInterface#BUTTON_POSITIVE}) or the position
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
