/*
 * Shows one prayer whose text arrives in the "sahife" extra, numbered by "pos". When "isSearch" is
 * true, it colours and bolds the first place where the "coloredText" query occurs. The translate
 * command reads the prayer's translation file and opens SahifeTranslate with it.
 */
package com.ralvivik.mobile.portal.books;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.io.IOException;
import java.util.LinkedList;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.layout.LargeTitleListPage;
import com.ralvivik.mobile.portal.utils.TextMatchFinder;
import utils.registry.ObjectRegistry;

import sama.framework.app.Portlet;
import sama.framework.command.Command;

// one prayer of Sahife Sajjadieh, with the searched text highlighted
public class SahifeContent
    extends Portlet {

    static final int translateCommand = 1;
    /**
     * These marks are skipped when counting matched characters, so the highlight also covers the
     * diacritics inside and right after the match.
     */
    private static final String diacritics = "\u064e\u064f\u0650\u064b\u064c\u064d\u0651\u0652";
    private int prayer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setPortletView(new LargeTitleListPage());
        super.onCreate(savedInstanceState);
        prayer = getIntent().getIntExtra("pos", 0);
        setTitleText("\u062f\u0639\u0627\u06cc " + prayer);
        setContentView(ResourceLayouts.lay_sahife_text);
        TextView contentView = (TextView) findViewById(ResourceIds.txt_sahifeText);

        String content = getIntent().getStringExtra("sahife");
        if (getIntent().getBooleanExtra("isSearch", false)) {
            SpannableStringBuilder strb = new SpannableStringBuilder(content);
            // Any '#' in the query becomes a space before matching.
            String s = getIntent().getStringExtra("coloredText").replace('#', ' ');
            LinkedList location = TextMatchFinder.findWordPositions(content, s);
            if (location.size() > 0) {
                // Only the first position found is highlighted.
                int start = ((Integer) location.get(0)).intValue();
                // the found text has no diacritics: the coloured range also takes those of the page
                int end = start;
                // end counts only non-diacritic characters until the query length is reached, then
                // keeps taking diacritics; the end of the text also stops it. Example: for query
                // "ab" and page text a, mark, b, mark, c, the a matches and the first mark is
                // skipped. The b matches, the second mark is still taken, and c stops the loop, so
                // end = start + 4.
                for (int matched = 0; end < strb.length() && (matched < s.length() || diacritics.indexOf(content.charAt(end)) >= 0); end++) {
                    if (diacritics.indexOf(content.charAt(end)) < 0) {
                        matched++;
                    }
                }
                strb.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x83, 0x25)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                strb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            contentView.setText(strb);
        } else {
            contentView.setText(content);
        }
        addCommand(new Command(translateCommand, "\u062a\u0631\u062c\u0645\u0647"), 0);
    }

    @Override
    public void onCommand(Command command)
    {
        if (command.getId() == translateCommand) {
            try {
                String translation = BookReader.read(SahifeBook.translationPath(prayer)).toString();
                Intent intent = new Intent(this, SahifeTranslate.class);
                intent.putExtra("isSearch", false);
                // The registry value for the text is passed instead of the text itself.
                intent.putExtra("content", ObjectRegistry.getInstance().store(translation));
                startActivity(intent);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
