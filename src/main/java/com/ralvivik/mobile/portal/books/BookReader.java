/*
 * Loads packed chapter files from the class path and cuts their text up for the book pages and
 * searchers. Chapters are numbered from 1 within a folder. countChapters finds how many exist, and
 * read decodes one through ChapterReader. firstLine, lines and findSnippets turn decoded text into
 * list titles, verses and search hits.
 */
package com.ralvivik.mobile.portal.books;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import com.ralvivik.mobile.portal.utils.ChapterReader;
import sama.framework.misc.CommonUtils;

// reads the packed chapter files of the books (under /assets/c/) and searches in them
final class BookReader {

    static boolean exists(String path)
    {
        return BookReader.class.getResource(path) != null;
    }

    static int countChapters(String prefix, String suffix)
    {
        int count = 0;
        // Probes 1, 2, 3... and stops at the first gap, so files 1, 2, 3 and 5 count as 3. Each
        // probe is a resource lookup, which is why callers cache the result.
        while (exists(prefix + (count + 1) + suffix)) {
            count++;
        }
        return count;
    }

    static StringBuffer read(String path) throws IOException
    {
        InputStream stream = BookReader.class.getResourceAsStream(path);
        // A missing resource becomes an IOException naming the path; the stream is closed in
        // finally even when decoding fails.
        if (stream == null) {
            throw new IOException("book file not found: " + path);
        }
        DataInputStream dataInput = new DataInputStream(stream);
        try {
            return ChapterReader.readString(dataInput);
        } finally {
            dataInput.close();
        }
    }

    // the text around each match: 10 characters before it, 30 in all
    static Vector findSnippets(StringBuffer page, String searchText)
    {
        Vector snippets = new Vector();
        // Matching runs on the text with diacritics removed, so the query must have none either,
        // and snippets come from that stripped text. A match at index 4 starts at 0 and gives
        // characters 0..29, clipped at the end of the text. The next search starts after the
        // match, so hits do not overlap.
        String purged = CommonUtils.removeDiacritics(page.toString());
        int index = purged.indexOf(searchText);
        while (index >= 0) {
            int start = Math.max(0, index - 10);
            snippets.addElement(purged.substring(start, Math.min(purged.length(), start + 30)));
            index = purged.indexOf(searchText, index + searchText.length());
        }
        return snippets;
    }

    static String firstLine(StringBuffer text)
    {
        // Leading blank lines are trimmed away first. Text with no line break is returned whole,
        // and empty text gives an empty string.
        String s = text.toString().trim();
        int end = s.length();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\r' || c == '\n') {
                end = i;
                break;
            }
        }
        return s.substring(0, end);
    }

    static String[] lines(StringBuffer text)
    {
        Vector lines = new Vector();
        String s = text.toString();
        int start = 0;
        // i == length closes the last line when it has no line break. Lines that are empty after
        // trimming, such as the gap inside CR LF, are dropped.
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == '\r' || s.charAt(i) == '\n') {
                String line = s.substring(start, i).trim();
                if (line.length() > 0) {
                    lines.addElement(line);
                }
                start = i + 1;
            }
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
