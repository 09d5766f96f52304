/*
 * Handles the back key on the language dialog. When the key is released, it falls back to language
 * entry 1, stores that choice, reloads FirstPage and closes the dialog.
 */
package com.ralvivik.mobile.portal.pages;

import android.content.DialogInterface;
import android.view.KeyEvent;

import exir.action.SystemCommands;
import exir.config.Language;
import exir.config.LanguageEntry;
import sama.framework.command.CommandQueue;
import sama.framework.locale.TextSource;

class FirstPageKeyListener implements DialogInterface.OnKeyListener {

    final FirstPage page;
    FirstPageKeyListener(FirstPage fp){
        this.page = fp;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean entity = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acts only on a release that was not cancelled, so key-down events and aborted
            // presses pass through with onKey returning false.
            if (event.getAction() == KeyEvent.ACTION_UP
                    && !event.isCanceled()) {
                dialog.cancel();
                saveLanguageEnglish();
                page.reloadFirstPage();
                page.languageDialog.dismiss();
                entity = true;
            }
        }
        return entity;
    }

    private void saveLanguageEnglish() {
        // The setting stores one more than the entry index, as LanguageSelectListener does, so
        // entry 1 is saved as "2". The default entry then copies entry 1 and is written back, with
        // text mode 0.
        SystemCommands.saveSetting(null, "language", String.valueOf(2));

        LanguageEntry def = Language.getInstance().getDefaultEntry();
        LanguageEntry selectedLanguage = Language.getInstance().getEntry(1);
        def.index = 1;
        if (selectedLanguage != null) {
            def.enabled = selectedLanguage.enabled;
            def.text = selectedLanguage.text;
            CommandQueue.defaultFont = null;
            TextSource.setMode(0);
        }
        Language.getInstance().updateRecord(def);
    }

}
