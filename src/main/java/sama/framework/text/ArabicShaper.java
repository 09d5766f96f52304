/*
 * Turns Arabic-script text into an array of short glyph codes for a bitmap font. wrapLatinRuns
 * brackets Latin words with '^' markers. buildShapeCodesOpt can first fold and substitute
 * characters, then maps each character through fontMap to a slot in charIndex, choosing one of
 * four glyph forms by whether the neighbours connect. Negative codes mark spaces (-2), line breaks
 * (-4) and the edges of Latin runs (-5); inside a run the raw character code is stored.
 * buildShapeCodesFromBuffer chains wrapping and encoding, while buildShapeCodes encodes without
 * wrapping.
 */
package sama.framework.text;

import sama.framework.misc.Logger;

public class ArabicShaper {
    // Letters that do not join to the following letter
    private static String arabicLetters = "\u0627\u062f\u0630\u0631\u0632\u0698\u0648\u0622\u0624\u0623\u0625";
    /**
     * Marks plus the letters 'a' to 'f', which folding in buildShapeCodesOpt produces from
     * two-mark pairs; in its last branch any character listed here gets 200 added to its glyph
     * code and leaves the joining state unchanged.
     */
    public static String diacriticChars = "\u0651\u0652\u064e\u064f\u0650\u064b\u064c\u064dabcdef";
    /**
     * Must match the literal '^' that wrapLatinRuns inserts, since buildShapeCodesOpt toggles
     * Latin mode on this field.
     */
    private static char latinMarker = '^';

    /**
     * Surrounds each run that starts with an ASCII letter with '^' markers. A run takes any
     * characters until a space, newline or period, which is copied after the closing marker; a run
     * still open at the end is closed there. Example: "abc.def" becomes "^abc^.^def^" and then,
     * after the merge below, "^abc.def^".
     */
    public static StringBuffer wrapLatinRuns(StringBuffer text) {
        int length = text.length();
        StringBuffer wrapped = new StringBuffer();
        boolean inLatin = false;
        for (int i = 0; i < length; ++i) {
            char ch = text.charAt(i);
            if (((((ch >= 'a') && (ch <= 'z')) || ((ch >= 'A') && (ch <= 'Z'))) && (!inLatin)) && (ch != ' ')) {
                inLatin = true;
                wrapped.append('^');
                wrapped.append(ch);
                for (++i; i < length; ++i) {
                    ch = text.charAt(i);
                    if ((ch == ' ') || (ch == '\n') || (ch == '.')) {
                        wrapped.append('^');
                        inLatin = false;
                        break;
                    }
                    wrapped.append(ch);
                }
            }
            // When the inner loop reached the end, i equals length and ch is the run's last
            // character, already appended, so this guard stops a second copy; otherwise ch is the
            // terminator or a non-Latin character.
            if (i < length) {
                wrapped.append(ch);
            }
        }
        if (inLatin) {
            wrapped.append('^');
        }

        int dotIndex;
        // A period between two Latin runs leaves "^.^"; collapsing it joins both runs into one
        // bracketed run with the period drawn in Latin mode. The search restarts from the
        // beginning after each edit.
        while ((dotIndex = wrapped.toString().indexOf("^.^")) >= 0) {
            wrapped.delete(dotIndex, dotIndex + 3);
            wrapped.insert(dotIndex, '.');
        }
        return wrapped;
    }

    /**
     * Same as buildShapeCodesOpt with folding and substitution turned on.
     */
    public static short[] buildShapeCodes(String fontMap, short[] charIndex, int isolatedStart, int finalStart, StringBuffer text) {
        return buildShapeCodesOpt(fontMap, charIndex, isolatedStart, finalStart, text, true);
    }

    /**
     * Returns null for null text, otherwise one code per character of the text after folding.
     * charIndex holds four glyph codes per fontMap position; positions below isolatedStart are
     * joining letters, and positions from isolatedStart to finalStart form runs that are written
     * back to front.
     */
    public static short[] buildShapeCodesOpt(String fontMap, short[] charIndex, int isolatedStart, int finalStart, StringBuffer text, boolean autoWrap) {
        short[] encoded = null;
        // These three fontMap positions may continue a reversed run even when they lie outside the
        // isolatedStart..finalStart band.
        short slashIndex = (short) fontMap.indexOf("/");
        short commaIndex = (short) fontMap.indexOf("\u060c");
        short colonIndex = (short) fontMap.indexOf(":");
        if (text == null) {
            return encoded;
        }

        if (autoWrap) {
            int length = text.length();
            StringBuffer processed = new StringBuffer();
            for (int i = 0; i < length; ++i) {
                char ch = text.charAt(i);
                // This two-character pair collapses to its second character.
                if ((i < length - 1) && (ch == '\u0652') && (text.charAt(i + 1) == '\u0621')) {
                    processed.append('\u0621');
                    ++i;
                } else if ((i < length - 1) && (ch == '\u0651')) {
                    char next = text.charAt(i + 1);
                    char mapped;
                    if (next == '\u064e') {
                        mapped = 'a';
                    } else if (next == '\u0650') {
                        mapped = 'b';
                    } else if (next == '\u064f') {
                        mapped = 'c';
                    } else if (next == '\u064b') {
                        mapped = 'd';
                    } else if (next == '\u064d') {
                        mapped = 'e';
                    } else {
                        if (next != '\u064c') {
                            processed.append(ch);
                            continue;
                        }
                        mapped = 'f';
                    }
                    processed.append(mapped);
                    ++i;
                } else {
                    processed.append(ch);
                }
            }

            // Pairs are applied in order, each until none remain; the two-character line endings
            // are replaced before the lone "\n" so a CRLF pair becomes one '\r' rather than two.
            String[] mapFrom = { "\n\r", "\r\n", "\n", "\u200c", "\u200f", "\u06a9", "\u0640", ",", "\u0649" };
            String[] mapTo = { "\r", "\r", "\r", " ", " ", "\u0643", "", "\u060c", "\u06cc" };
            for (int i = 0; i < mapFrom.length; ++i) {
                int idx = processed.toString().indexOf(mapFrom[i]);
                for (; idx > -1; idx = processed.toString().indexOf(mapFrom[i])) {
                    processed.delete(idx, idx + mapFrom[i].length());
                    processed.insert(idx, mapTo[i]);
                }
            }
            text = processed;
        }

        int length = text.length();
        encoded = new short[length];
        // Holds the current character so the catch block can log it.
        int ch = 32;
        boolean latinMode = false;
        // True when the previous glyph does not connect to the current letter: at the start, after
        // a space, line break, reversed run, a letter from arabicLetters or a last-branch glyph
        // under 200. It picks offsets 0 or 3 instead of 1 or 2 below.
        boolean prevWasArabic = true;
        // Codes: -5 brackets a latin run, -2 is a space, -4 a line break
        for (int j = 0; j < length; ++j) {
            try {
                ch = text.charAt(j);
                short fontIndex = (short) fontMap.indexOf(ch);
                // Each marker flips Latin mode and is stored as -5, so measure can find both ends
                // of a run.
                if (ch == latinMarker) {
                    latinMode = !latinMode;
                    encoded[j] = -5;
                    continue;
                }

                if (latinMode) {
                    encoded[j] = (short) ch;
                    continue;
                }

                if (ch == 32) {
                    encoded[j] = -2;
                    prevWasArabic = true;
                    continue;
                }

                if (ch == 13) {
                    encoded[j] = -4;
                    prevWasArabic = true;
                    continue;
                }

                // Each fontMap position owns four consecutive charIndex entries: offset 0 when
                // only the next letter connects, 1 when both neighbours connect, 2 when only the
                // previous one connects, 3 when neither, and 3 also for non-joining glyphs.
                // Example: fontIndex 5 gives glyphOffset 20, and the unconnected form reads
                // charIndex[23].
                int glyphOffset = fontIndex * 4;
                if ((fontIndex >= isolatedStart) && (fontIndex <= finalStart)) {
                    // Runs of these characters are written in reverse order
                    int wordLen = 0;
                    // Counts the run from j, continuing through the three punctuation positions
                    // found above.
                    while ((j + wordLen) < length) {
                        short nextIndex = (short) fontMap.indexOf(text.charAt(j + wordLen));
                        if ((nextIndex < isolatedStart) || (nextIndex > finalStart)) {
                            if ((nextIndex != slashIndex) && (nextIndex != commaIndex) && (nextIndex != colonIndex)) {
                                break;
                            }
                        }
                        ++wordLen;
                    }
                    // Writes the run back to front into the same slots, all in offset-3 form; a
                    // run of three at j stores text[j+2] at j and text[j] at j+2.
                    for (int k = 0; k < wordLen; ++k) {
                        int srcIdx = fontMap.indexOf(text.charAt(((j + wordLen) - k) - 1));
                        encoded[(j + k)] = charIndex[((srcIdx * 4) + 3)];
                    }
                    // Moves j to the run's last slot; the loop's ++j then steps past it.
                    j += (wordLen - 1);
                    prevWasArabic = true;
                    continue;
                }

                if (fontIndex < isolatedStart) {
                    boolean isolated = true;
                    // A letter connects forward only when the next character is not a space or
                    // '\r' and is a joining letter or a diacritic; after a diacritic, the
                    // character beyond must be a fontMap entry up to finalStart or another
                    // diacritic, so a trailing diacritic leaves the letter unconnected.
                    if (j != (length - 1)) {
                        char nextChar = text.charAt(j + 1);
                        if ((nextChar != ' ') && (nextChar != '\r')
                                && ((fontMap.indexOf(nextChar) < isolatedStart) || (diacriticChars.indexOf(nextChar) != -1))) {
                            boolean afterNextJoins = false;
                            if (j < (length - 2)) {
                                char afterNext = text.charAt(j + 2);
                                afterNextJoins = (afterNext != ' ') && (afterNext != '\r')
                                        && ((fontMap.indexOf(afterNext) <= finalStart) || (diacriticChars.indexOf(afterNext) != -1));
                            }
                            if (afterNextJoins || (diacriticChars.indexOf(nextChar) <= -1)) {
                                isolated = false;
                            }
                        }
                    }
                    if (isolated) {
                        if (prevWasArabic) {
                            encoded[j] = charIndex[(glyphOffset + 3)];
                        } else {
                            encoded[j] = charIndex[(glyphOffset + 2)];
                        }
                    } else {
                        if (prevWasArabic) {
                            encoded[j] = charIndex[glyphOffset];
                        } else {
                            encoded[j] = charIndex[(glyphOffset + 1)];
                        }
                        prevWasArabic = false;
                    }
                    // Letters in arabicLetters never connect to what follows, so the next letter
                    // is shaped as if starting a word.
                    for (int m = 0; m < arabicLetters.length(); ++m) {
                        if (ch == arabicLetters.charAt(m)) {
                            prevWasArabic = true;
                            break;
                        }
                    }
                    continue;
                }

                // Characters past finalStart use their offset-3 glyph; diacritics get 200 added,
                // which measure gives no width when above 200, and since they leave prevWasArabic
                // alone, a letter after a mark still joins the letter before it.
                int base = 0;
                if (diacriticChars.indexOf(ch) > -1) {
                    base += 200;
                }
                encoded[j] = (short) (charIndex[(glyphOffset + 3)] + base);
                if (encoded[j] < 200) {
                    prevWasArabic = true;
                }
                continue;
            } catch (Exception e) {
                Logger.log("error for:" + text);
                Logger.log("error at: " + j);
                Logger.log("error char: " + (char) ch);
                Logger.log("error ascii: " + (int) (byte) ch);
                encoded[j] = -2;
            }
        }

        return encoded;
    }

    /**
     * Brackets Latin runs before folding, so the 'a' to 'f' letters that folding creates are not
     * taken for Latin text.
     */
    public static short[] buildShapeCodesFromBuffer(String fontMap, short[] charIndex, int isolatedStart, int finalStart, StringBuffer text) {
        return buildShapeCodes(fontMap, charIndex, isolatedStart, finalStart, wrapLatinRuns(text));
    }
}
