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


    public int version = 1;
    public int colorPrimary;
    public int colorSecondary;
    public int colorAccent;
    public int colorText;
    public int colorBackground;
    public int colorHighlight;
    public int colorBorder;

    public String label;
    public String subtitle;
    public int backgroundColor;
    public int fontSize;
    public int padding;
    public int margin;
    public StringBuffer title;
    public String headerText;
    public int alpha;
    public String footerText;

    public static ConfigReader read(DataInputStream in) throws IOException {
        final boolean blockLoadOnce = BinaryReader.readBoolean(in);
        ConfigReader result = new ConfigReader();
        if (blockLoadOnce) {
            skipHeader(in);
        }
        final boolean packageLoadOnce = BinaryReader.readBoolean(in);
        if (packageLoadOnce) {
            result.title = BinaryReader.readString(in);
            result.version = BinaryReader.readInt(in);
            result.colorPrimary = 0xFF000000 | BinaryReader.readInt24(in);
            result.colorSecondary = 0xFF000000 | BinaryReader.readInt24(in);
            result.colorAccent = 0xFF000000 | BinaryReader.readInt24(in);
            result.colorBorder = 0xFF000000 | BinaryReader.readInt24(in);
            result.colorText = 0xFF000000 | BinaryReader.readInt24(in);
            result.colorBackground = 0xFF000000 | BinaryReader.readInt24(in);
            result.colorHighlight = 0xFF000000 | BinaryReader.readInt24(in);
            result.label = BinaryReader.readString(in).toString();
            result.label = StringUtils.removeChar(result.label, '^');
            result.headerText = BinaryReader.readString(in).toString();
            result.headerText = StringUtils.removeChar(result.headerText, '^');
            result.subtitle = BinaryReader.readString(in).toString();
            result.subtitle = StringUtils.removeChar(result.subtitle, '^');
            result.footerText = BinaryReader.readString(in).toString();
            result.footerText = StringUtils.removeChar(result.footerText, '^');
            result.alpha = 0x22000000 | BinaryReader.readInt24(in);
            result.backgroundColor = 0xFF000000 | BinaryReader.readInt24(in);
            result.fontSize = 0xFF000000 | BinaryReader.readInt24(in);
            result.padding = 0xFF000000 | BinaryReader.readInt24(in);
            result.margin = 0xFF000000 | BinaryReader.readInt24(in);
            if (StreamUtils.charSize > 3) {
                // load extra values
                Portlet.toastTextColor = 0xFF000000 | BinaryReader.readInt24(in);
                Portlet.toastBackgroundColor = 0xFF000000 | BinaryReader.readInt24(in);
            }

            ThemeSettings.getInstance().fontName = result.footerText;
            ThemeSettings.getInstance().themeName = result.headerText;
            ThemeSettings.getInstance().fontColor = result.colorPrimary;
            ListContainer.scrollY = result.backgroundColor;
        }
        return result;
    }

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

    private static String readString(DataInputStream in) throws IOException {
        StringBuffer buffer = BinaryReader.readString(in);
        return buffer.toString();
    }
}
