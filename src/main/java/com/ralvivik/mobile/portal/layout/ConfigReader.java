/*
 * Parses a theme and menu configuration record from a binary stream into public fields, and copies
 * some of those values into global settings. read first checks a flag; if it is set, a whole
 * header record is read and discarded by skipHeader. A second flag then decides whether the value
 * block follows. Values are read in a fixed order that must match the writer exactly, because
 * reading one out of order shifts every later value. Colors stored as 24-bit numbers get a high
 * alpha byte OR'd in.
 */
package com.ralvivik.mobile.portal.layout;

import java.io.DataInputStream;
import java.io.IOException;

import sama.framework.app.Portlet;
import sama.framework.app.StreamUtils;
import sama.framework.controls.transparent.cotainer.ListContainer;
import sama.framework.misc.BinaryReader;
import sama.framework.text2.StringUtils;
import utils.ThemeSettings;

public class ConfigReader {


    /**
     * Keeps its default of 1 when the value block is absent; otherwise it is overwritten from the
     * stream.
     */
    public int menuStyle = 1;
    public int textColor;
    public int titleColor;
    public int labelColor;
    public int gradientEnd;
    public int selectorEdgeColor;
    public int selectorCenterColor;
    public int gradientStart;

    public String label;
    public String subtitle;
    public int backgroundColor;
    public int fontSize;
    public int padding;
    public int margin;
    public StringBuffer title;
    public String headerText;
    public int alpha;
    public String fontName;

    /**
     * Always returns a new reader, even when both flags are false. In that case every field keeps
     * its default: menuStyle 1, other ints 0, and strings and title null.
     */
    public static ConfigReader read(DataInputStream in) throws IOException {
        final boolean blockLoadOnce = BinaryReader.readBoolean(in);
        ConfigReader result = new ConfigReader();
        if (blockLoadOnce) {
            skipHeader(in);
        }
        final boolean packageLoadOnce = BinaryReader.readBoolean(in);
        if (packageLoadOnce) {
            result.title = BinaryReader.readString(in);
            result.menuStyle = BinaryReader.readInt(in);
            // OR-ing in 0xFF000000 makes the 24-bit RGB fully opaque, so 0x336699 becomes
            // 0xFF336699.
            result.textColor = 0xFF000000 | BinaryReader.readInt24(in);
            result.titleColor = 0xFF000000 | BinaryReader.readInt24(in);
            result.labelColor = 0xFF000000 | BinaryReader.readInt24(in);
            result.gradientStart = 0xFF000000 | BinaryReader.readInt24(in);
            result.gradientEnd = 0xFF000000 | BinaryReader.readInt24(in);
            result.selectorEdgeColor = 0xFF000000 | BinaryReader.readInt24(in);
            result.selectorCenterColor = 0xFF000000 | BinaryReader.readInt24(in);
            // Each of the four strings has every '^' character stripped right after it is read.
            result.label = BinaryReader.readString(in).toString();
            result.label = StringUtils.removeChar(result.label, '^');
            result.headerText = BinaryReader.readString(in).toString();
            result.headerText = StringUtils.removeChar(result.headerText, '^');
            result.subtitle = BinaryReader.readString(in).toString();
            result.subtitle = StringUtils.removeChar(result.subtitle, '^');
            result.fontName = BinaryReader.readString(in).toString();
            result.fontName = StringUtils.removeChar(result.fontName, '^');
            // alpha gets a 0x22 high byte instead of 0xFF, so a read of 0x000000 is stored as
            // 0x22000000.
            result.alpha = 0x22000000 | BinaryReader.readInt24(in);
            result.backgroundColor = 0xFF000000 | BinaryReader.readInt24(in);
            // fontSize, padding and margin get the same 0xFF000000 high byte as the colors, so a
            // read of 12 is stored as 0xFF00000C.
            result.fontSize = 0xFF000000 | BinaryReader.readInt24(in);
            result.padding = 0xFF000000 | BinaryReader.readInt24(in);
            result.margin = 0xFF000000 | BinaryReader.readInt24(in);
            // The two toast colors are read only when StreamUtils.charSize is above 3, so this
            // condition decides how many bytes read takes from the stream.
            if (StreamUtils.charSize > 3) {
                // load extra values
                Portlet.toastTextColor = 0xFF000000 | BinaryReader.readInt24(in);
                Portlet.toastBackgroundColor = 0xFF000000 | BinaryReader.readInt24(in);
            }

            // Publishes the font name, header text and text color through the ThemeSettings
            // singleton, and puts backgroundColor into the static ListContainer.scrollY. These
            // globals change only when the value block is present.
            ThemeSettings.getInstance().fontName = result.fontName;
            ThemeSettings.getInstance().themeName = result.headerText;
            ThemeSettings.getInstance().fontColor = result.textColor;
            ListContainer.scrollY = result.backgroundColor;
        }
        return result;
    }

    /**
     * Reads and discards one header record laid out as one string, nine 24-bit values, two ints,
     * one 24-bit value, sixteen strings, two 24-bit values and four ints. This sequence must stay
     * in step with the writer, or read will parse the following flag from the wrong bytes.
     */
    private static void skipHeader(DataInputStream in) throws IOException {
        readString(in);
        BinaryReader.readInt24(in);
        BinaryReader.readInt24(in);
        BinaryReader.readInt24(in);
        BinaryReader.readInt24(in);
        BinaryReader.readInt24(in);
        BinaryReader.readInt24(in);
        BinaryReader.readInt24(in);
        BinaryReader.readInt24(in);
        BinaryReader.readInt24(in);
        BinaryReader.readInt(in);
        BinaryReader.readInt(in);
        BinaryReader.readInt24(in);
        readString(in);
        readString(in);
        readString(in);
        readString(in);
        readString(in);
        readString(in);
        readString(in);
        readString(in);
        readString(in);
        readString(in);
        readString(in);
        readString(in);
        readString(in);
        readString(in);
        readString(in);
        readString(in);
        BinaryReader.readInt24(in);
        BinaryReader.readInt24(in);
        BinaryReader.readInt(in);
        BinaryReader.readInt(in);
        BinaryReader.readInt(in);
        BinaryReader.readInt(in);
    }

    /**
     * Converts BinaryReader's StringBuffer result to a String; skipHeader uses it only to move
     * past each string.
     */
    private static String readString(DataInputStream in) throws IOException {
        StringBuffer buffer = BinaryReader.readString(in);
        return buffer.toString();
    }
}
