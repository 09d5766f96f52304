/*
 * Measures short code arrays in which -5 brackets Latin runs and -2 is a space, and places them
 * for drawing, leaving encoding and actual drawing to subclasses. Glyph widths come from the
 * charWidths table, while each Latin run is rebuilt as a string and measured with an ASCII font
 * picked from getMode and lineHeight. locateAdjustedRange separately maps a substring found in raw
 * text to its position in a copy of the text with the encoding substitutions applied.
 */
package sama.framework.text;

import compat.ui.graphics.Graphics;
import sama.framework.locale.TextSource;
import sama.framework.text.ascii.AsciiFont12;
import sama.framework.text.ascii.AsciiFont14;
import sama.framework.text.ascii.AsciiFont20;
import sama.framework.text.ascii.BaseFont;

public abstract class ShapedTextRenderer extends BaseTextRenderer {
    protected int baseline;
    protected boolean connectedMode = false;
    protected short glyphEnd;
    protected short glyphHeight;
    protected short glyphStart;
    protected short glyphWidth;
    protected short lineSpacing;
    protected short lineMargin;

    public ShapedTextRenderer(byte measurerKey) {
        super(measurerKey);
    }

    public ShapedTextRenderer(int initialMode, byte measurerKey) {
        super(initialMode, measurerKey);
    }

    /**
     * Turns the codes after the opening -5 at start back into characters up to the closing -5 and
     * returns their width in the chosen ASCII font; without a closing marker the scan runs off the
     * array and throws.
     */
    private int readSegment(short[] encoded, int start) {
        BaseFont measurer = selectMeasurer();

        StringBuffer sb = new StringBuffer();
        for (int j = start + 1; encoded[j] != -5; ++j)
            sb.append((char) encoded[j]);

        return measurer.measure(measurer.encodeBuffer(sb));
    }

    /**
     * Finds targetSubstring in source at or after startIndex and returns {start, end, sourceIndex}
     * moved onto the encoded text, or {-1, -1, -1} when absent. encoded must reach past the
     * adjusted end, since charAt is called without bounds checks.
     */
    public static int[] locateAdjustedRange(StringBuffer source, StringBuffer encoded, String targetSubstring, int startIndex) {
        String[] mapFrom_other = { "\u0651\u064e", "\u0651\u0650", "\u0651\u064f", "\u0651\u064b", "\u0651\u064d", "\u0651\u064c", "\n\r", "\r\n", "\n", "\u200c", "\u200f", "\u06a9", "\u06cc", "\u0640", ",", "\u0649", "\u0652\u0621" };
        String[] mapTo_other = { "a", "b", "c", "d", "e", "f", "\r", "\r", "\r", " ", " ", "\u0643", "\u064a", "", "\u060c", "\u064a", "\u0621" };
        String[] mapFrom_mode1 = { "\u0651\u064e", "\u0651\u0650", "\u0651\u064f", "\u0651\u064b", "\u0651\u064d", "\u0651\u064c", "\n\r", "\r\n", "\n", "\u200c", "\u200f", "\u06a9", "\u0640", ",", "\u0649", "\u0652\u0621" };
        String[] mapTo_mode1 = { "a", "b", "c", "d", "e", "f", "\r", "\r", "\r", " ", " ", "\u0643", "", "\u060c", "\u06cc", "\u0621" };

        String[] mapFrom = mapFrom_mode1;
        String[] mapTo = mapTo_mode1;

        // Mode 1 uses the second table pair; any other mode uses the first, which has one more
        // entry and one target that differs.
        if (TextSource.getMode() != 1) {
            mapFrom = mapFrom_other;
        }
        if (TextSource.getMode() != 1) {
            mapTo = mapTo_other;
        }

        int index = source.toString().indexOf(targetSubstring.toString(), startIndex);
        if (index == -1) {
            return new int[] { -1, -1, -1 };
        }

        int intAdjSubStart = index;
        int intAdjSubEnd = index + targetSubstring.length();
        StringBuffer encodedCopy = new StringBuffer(encoded.toString());

        // Diacritics take no place in the source, so skip over them in the encoded copy
        for (int i = 0; i < intAdjSubStart; ++i) {
            // The loop bound grows with each skipped mark, so a run of marks before the match is
            // passed over in full.
            char currentChar = encodedCopy.toString().charAt(i);
            if ((currentChar == '\u064e') || (currentChar == '\u064f') || (currentChar == '\u0650') || (currentChar == '\u064b') || (currentChar == '\u064c') || (currentChar == '\u064d') || (currentChar == '\u0651') || (currentChar == '\u0652') || (currentChar == 'a') || (currentChar == 'b') || (currentChar == 'c') || (currentChar == 'd') || (currentChar == 'e') || (currentChar == 'f')) {
                intAdjSubStart++;
                intAdjSubEnd++;
            }
        }

        // Starts one past the first matched character, so a mark there widens only the end.
        for (int i = intAdjSubStart + 1; i < intAdjSubEnd; ++i) {
            char currentChar = encodedCopy.toString().charAt(i);
            if ((currentChar == '\u064e') || (currentChar == '\u064f') || (currentChar == '\u0650') || (currentChar == '\u064b') || (currentChar == '\u064c') || (currentChar == '\u064d') || (currentChar == '\u0651') || (currentChar == '\u0652') || (currentChar == 'a') || (currentChar == 'b') || (currentChar == 'c') || (currentChar == 'd') || (currentChar == 'e') || (currentChar == 'f')) {
                intAdjSubEnd++;
            }
        }

        // Replays the encoding substitutions: each occurrence before a bound shifts it by the
        // length change, so a two-character line ending before the match moves both bounds back by
        // one. Each occurrence is replaced in the copy so the next search finds a new one; the
        // first occurrence at or past the end stops that entry.
        for (int i = 0; i < mapFrom.length; ++i) {
            int adjStart = encodedCopy.toString().indexOf(mapFrom[i]);
            for (; adjStart > -1; adjStart = encodedCopy.toString().indexOf(mapFrom[i])) {
                if (adjStart < intAdjSubStart) {
                    intAdjSubStart -= mapFrom[i].length() - mapTo[i].length();
                }
                if (adjStart < intAdjSubEnd) {
                    intAdjSubEnd -= mapFrom[i].length() - mapTo[i].length();
                    encodedCopy.delete(adjStart, adjStart + mapFrom[i].length());
                    encodedCopy.insert(adjStart, mapTo[i]);
                } else {
                    break;
                }
            }
        }

        return new int[] { intAdjSubStart, intAdjSubEnd, index };
    }

    private BaseFont selectMeasurer() {
        // Mode up to 12 picks AsciiFont12, up to 14 AsciiFont14, anything larger AsciiFont20, each
        // fetched for the current lineHeight.
        return getMode() <= 12 ? AsciiFont12.getInstanceAt(this.lineHeight) : (getMode() <= 14 ? AsciiFont14.getInstanceAt(this.lineHeight) : AsciiFont20.getInstanceAt(this.lineHeight));
    }

    /**
     * Draws with y shifted by the full measured width and returns that width; drawCentered shifts
     * by half.
     */
    public int drawShaped(Graphics g, int x, int y, short[] encoded) {
        int extra = measure(encoded);
        drawExtra(g, x, y + extra, encoded);
        return extra;
    }

    @Override
    public int measure(short[] encoded) {
        // Any exception, such as an unclosed Latin run or a code outside charWidths, is swallowed
        // and the width summed so far is returned.
        int total = 0;
        try {
            int i = 0;
            while (i < encoded.length) {
                short code = encoded[i];
                // -5 brackets a latin run, -2 is a space
                if (code == -5) {
                    int startIndex = i;
                    i++;
                    total += readSegment(encoded, startIndex);
                    // Skips to the closing -5; the i++ below then steps past it.
                    for (short c = encoded[i]; c != -5; c = encoded[i])
                        i++;
                } else if (code == -2) {
                    // A space adds a fixed 2.
                    total += 2;
                } else if ((code > 200) || (code == -3) || (code == -4)) {
                    total += 0;
                } else {
                    // A glyph's width is the difference of adjacent charWidths entries;
                    // charWidths[7]=30 and charWidths[8]=36 give 6 for code 7.
                    total += charWidths[(code + 1)] - charWidths[code];
                }
                i++;
            }
        } catch (Exception e) {
        }
        return total;
    }

    @Override
    public short[] encodeString(String target) {
        return encodeBuffer(new StringBuffer(target));
    }

    @Override
    public abstract short[] encodeBuffer(StringBuffer buffer);

    @Override
    public int drawCentered(Graphics g, int x, int y, short[] encoded) {
        int textWidth = measure(encoded);
        drawExtra(g, x, y + textWidth / 2, encoded);
        return textWidth;
    }

    public abstract short[] encodeStringCentered(String target);

    @Override
    public int drawExtra(Graphics g, int x, int y, short[] encoded) {
        return 0;
    }
}
