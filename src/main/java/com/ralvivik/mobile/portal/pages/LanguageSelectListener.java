/*
 * Applies a language picked in the dialog. It saves the choice as a setting and as the default
 * language record, then reloads FirstPage and closes the dialog.
 */
package com.ralvivik.mobile.portal.pages;

import android.content.DialogInterface;

import java.util.Vector;

import exir.action.SystemCommands;
import exir.config.Language;
import exir.config.LanguageEntry;
import sama.framework.command.CommandQueue;
import sama.framework.locale.TextSource;

class LanguageSelectListener implements DialogInterface.OnClickListener {

    final FirstPage page;
    final Vector languages;
    LanguageSelectListener(FirstPage fp,Vector l){
        page = fp;
        languages = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // which is the position in the languages vector, but the value saved is the entry's own
        // index field, not that position.
        saveLanguageSelection(((LanguageEntry)languages.elementAt(which)).index);

        page.reloadFirstPage();
        page.languageDialog.dismiss();
    }
    private void saveLanguageSelection(int index) {
        // Stored as index plus one, so index 0 becomes "1". If getEntry returns null, only the
        // default's index changes before updateRecord, and the font and text mode are left as they
        // were.
        SystemCommands.saveSetting(null, "language", String.valueOf(index+1));

        LanguageEntry def = Language.getInstance().getDefaultEntry();
        LanguageEntry selectedLanguage = Language.getInstance().getEntry(index);
        def.index = index;
        if (selectedLanguage != null) {
            def.enabled = selectedLanguage.enabled;
            def.text = selectedLanguage.text;
            CommandQueue.defaultFont = null;
            if (!def.enabled)
                TextSource.setMode(2);
            else
                TextSource.setMode(0);
        }
        Language.getInstance().updateRecord(def);
    }
}
