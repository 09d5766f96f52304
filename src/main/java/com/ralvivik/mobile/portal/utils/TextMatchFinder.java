package com.ralvivik.mobile.portal.utils;

import java.util.LinkedList;

public class TextMatchFinder {
    /**
     * Finds where one string occurs in another and returns the positions.
     * Arabic diacritics in the text are skipped while matching.
     * */
    public static LinkedList findWordPositions(String text, String pattern) {

        LinkedList list = new LinkedList();

        // Instead of String manipulation, we use Primitive data types
        char[] t = new char[text.length()];
        char[] p = new char[pattern.length()];
        text.getChars(0, text.length(), t, 0);
        pattern.getChars(0, pattern.length(), p, 0);

        int j = 1;
        int ti = 0;
        for (int i = 0; i < p.length; i++) {
            for (; ti < t.length; ti++) {
                char c = t[ti];
                // a diacritic never starts a match
                if (c != '\u064e' && c != '\u064f' && c != '\u0650' && c != '\u064b' && c != '\u064c'
                        && c != '\u064d' && c != '\u0651' && c != '\u0652' && c != '\u064b' && t[ti] == p[i]) {

                    j = 1; // j is the pointer
                    int ticopy = ti;
                    boolean matched = true;
                    while (j < p.length) {
                        if (ticopy + 1 >= t.length) {
                            // the text ends before the pattern does
                            matched = false;
                            break;
                        }
                        ticopy++;
                        char next = t[ticopy];
                        if (next == '\u064e' || next == '\u064f' || next == '\u0650' || next == '\u064b'
                                || next == '\u064c' || next == '\u064d' || next == '\u0651' || next == '\u0652'
                                || next == '\u064b') {
                            // skip diacritics inside the text
                            continue;
                        }
                        if (t[ticopy] == p[j]) {

                            // if it is not the end of pattern
                            // then keep checking until we match
                            // the entire pattern
                            j++;
                        } else {
                            matched = false;
                            break;
                        }
                    }

                    if (matched) {

                        // get the position of the found pattern
                        list.add(ti);
                        ti += p.length; // continue searching
                    } else {
                        ti = ticopy + 1; // we didn't find a match, continue searching
                    }
                    i = 0; // reset the pointer back
                }
            }
        }

        return list;
    }
}
