/*
 * Turns arrays of glyph codes back into logical Unicode text. decode looks up each code in a font
 * map in which every character owns four slots of charIndex. It handles the special negative codes
 * for spaces, line breaks and latin runs as it goes. It reverses runs of characters in the
 * isolatedStart..finalStart range and writes shadda pairs through appendChar. fromChar hands the
 * same job to the selected font measurer instead.
 */
package android;

import sama.framework.arabic.variant.ArabicFont;
import sama.framework.text.ArabicShaper;

public class TextDecoder {
    // Vowels that ArabicShaper folds into one letter after a shadda ('a'..'f')
    private static String shaddaLetters = "abcdef";
    /**
     * Same order as shaddaLetters: the letter at index n becomes a shadda (U+0651) followed by the
     * vowel at index n.
     */
    private static String shaddaVowels = "\u064e\u0650\u064f\u064b\u064d\u064c";

    public static StringBuffer fromChar(short[] encoded) {
        return ArabicFont.selectMeasurer().decodeBuffer(encoded);
    }

    // Index in fontMap of the character whose glyph is code, or -1
    private static int indexOfGlyph(String fontMap, short[] charIndex, int code) {
        // Slot i belongs to fontMap character i / 4, so a match in slot 9 returns 2. Codes of
        // diacritic characters are stored 200 below their glyph code, so a slot value of 15 under
        // a diacritic matches code 215. The first matching slot wins.
        for (int i = 0; (i < charIndex.length) && ((i / 4) < fontMap.length()); ++i) {
            int glyph = charIndex[i];
            if (ArabicShaper.diacriticChars.indexOf(fontMap.charAt(i / 4)) > -1) {
                glyph += 200;
            }
            if (glyph == code) {
                return i / 4;
            }
        }
        return -1;
    }

    private static boolean inRun(String fontMap, int fontIndex, int isolatedStart, int finalStart) {
        if ((fontIndex >= isolatedStart) && (fontIndex <= finalStart)) {
            return true;
        }
        // The separators '/', Arabic comma and ':' keep a run going. The fontIndex > -1 test stops
        // a separator missing from the map (indexOf gives -1) from matching an unknown code.
        return (fontIndex > -1) && ((fontIndex == fontMap.indexOf("/")) || (fontIndex == fontMap.indexOf("\u060c")) || (fontIndex == fontMap.indexOf(":")));
    }

    private static void appendChar(StringBuffer text, char ch) {
        // Characters outside shaddaLetters pass through unchanged.
        int pair = shaddaLetters.indexOf(ch);
        if (pair > -1) {
            text.append('\u0651');
            text.append(shaddaVowels.charAt(pair));
        } else {
            text.append(ch);
        }
    }

    // Inverse of ArabicShaper.buildShapeCodes: shape codes back to logical Unicode text
    public static StringBuffer decode(String fontMap, short[] charIndex, int isolatedStart, int finalStart, short[] encoded) {
        if (encoded == null) {
            return null;
        }
        StringBuffer text = new StringBuffer();
        boolean latinMode = false;
        // Codes: -5 brackets a latin run, -2 is a space, -3 a half space, -4 a line break
        for (int j = 0; j < encoded.length; ++j) {
            short code = encoded[j];
            // The -5 markers produce no output themselves; codes between them are copied as raw
            // chars.
            if (code == -5) {
                latinMode = !latinMode;
                continue;
            }
            if (latinMode) {
                text.append((char) code);
                continue;
            }
            if (code == -2) {
                text.append(' ');
                continue;
            }
            if (code == -3) {
                text.append('\u200c');
                continue;
            }
            if (code == -4) {
                text.append('\n');
                continue;
            }
            int fontIndex = indexOfGlyph(fontMap, charIndex, code);
            // Codes with no entry in the font map are dropped.
            if (fontIndex < 0) {
                continue;
            }
            if ((fontIndex >= isolatedStart) && (fontIndex <= finalStart)) {
                // Runs of digits were written in reverse order; the run ends at its last digit
                int wordLen = 0;
                int runLen = 0;
                // wordLen counts every in-range or separator code ahead, while runLen keeps the
                // length up to the last in-range one, so trailing separators stay out. Example:
                // indices A, B, '/', C, then a letter give runLen 4 and output C / B A. Indices A,
                // B, '/', then a letter give runLen 2, and the '/' is handled on the next pass.
                while ((j + wordLen) < encoded.length) {
                    int nextIndex = indexOfGlyph(fontMap, charIndex, encoded[j + wordLen]);
                    if (!inRun(fontMap, nextIndex, isolatedStart, finalStart)) {
                        break;
                    }
                    ++wordLen;
                    if ((nextIndex >= isolatedStart) && (nextIndex <= finalStart)) {
                        runLen = wordLen;
                    }
                }
                for (int k = runLen - 1; k >= 0; --k) {
                    text.append(fontMap.charAt(indexOfGlyph(fontMap, charIndex, encoded[j + k])));
                }
                // runLen is at least 1 because the first code is in range; the loop's ++j then
                // moves past the run.
                j += (runLen - 1);
                continue;
            }
            appendChar(text, fontMap.charAt(fontIndex));
        }
        return text;
    }
}
