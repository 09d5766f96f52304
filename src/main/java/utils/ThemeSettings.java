/*
 * Holds display settings in a lazily created singleton and maps the numeric theme id to colors and
 * resource-name suffixes. The constructor starts from defaults, then reads stored settings; if
 * that fails, it picks a screen type from the platform property. Each color getter is a switch on
 * theme that falls back to a default for unlisted ids. The loaded typeface is cached in a static
 * field shared by all instances until resetFontCache clears it.
 */
package utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.DataInputStream;
import java.io.File;

import sama.framework.misc.Logger;
import sama.framework.app.AppViewer;
import sama.framework.app.StreamUtils;
import sama.framework.controls.transparent.ControlStyle;
import sama.framework.misc.CommonUtils;

public class ThemeSettings
{
  public String themeName;
  public String fontName;
  public int    fontColor;
  public byte   theme;

  public int screenType;
  public int colorScheme;
  public boolean settingsLoaded;

  private static Typeface fontTypeface;
  private static ThemeSettings instance = null;

  public ThemeSettings ()
  {
    // The stored settings never supply theme, so it stays 16 unless something else assigns it.
    screenType     = -1;
    theme          = 16;
    colorScheme    = -1;
    settingsLoaded = false;
    fontColor      = 0xff000000;

    try
    {
      // The stream order is int, int, boolean. The boolean is read and then overwritten, so any
      // read that gets this far marks settings as loaded.
      DataInputStream dis = StreamUtils.openInputStream ("d-settings");
      screenType     = dis.readInt ();
      colorScheme    = dis.readInt ();
      settingsLoaded = dis.readBoolean ();

      settingsLoaded = true;

      StreamUtils.skipStream (dis);
    }
    catch (Exception e2)
    {
      try
      {
        // If the property is null, regionMatches throws into the inner catch. screenType has
        // already been set to the default by then. The match is a case-insensitive prefix test, so
        // a value such as "SonyEricsson" selects the Sony type.
        String platform = System.getProperty ("microedition.platform");
        screenType = ControlStyle.defaultScreenType;

        if (platform.regionMatches (true, 0, "sony", 0, "sony".length ()))
        {
          screenType = ControlStyle.sonyScreenType;
        }
      }
      catch (Exception e2a)
      {
      }
    }
  }

  /**
   * Needed after fontName changes, because the cached typeface is static and loadFont would
   * otherwise keep returning the old one.
   */
  public static void resetFontCache ()
  {
    fontTypeface = null;
  }

  public static ThemeSettings getInstance ()
  {
    if (instance == null)
    {
      instance = new ThemeSettings ();
    }

    return instance;
  }

  /**
   * Returns the cached typeface if one exists. A null fontName or a load failure is logged and
   * gives null. For a '!' name, fontName is replaced by the resolved path, so a reload after
   * resetFontCache takes the assets branch unless that path also starts with '!'.
   */
  public Typeface loadFont (AssetManager assetManager)
  {
    try
    {
      if (fontTypeface == null)
      {
        // a leading '!' marks a font file outside the assets
        if (fontName.startsWith ("!"))
        {
          fontName = CommonUtils.resolveFilePath (fontName);
          fontTypeface = Typeface.createFromFile (new File (fontName));
        }
        else
        {
          fontTypeface = CommonUtils.loadFont (assetManager, "fonts/" + fontName);
        }
      }

      return fontTypeface;
    }
    catch (Exception e)
    {
      Logger.log (">>>> error in loading font : '" + fontName + "' " + e.getMessage ());
    }

    return null;
  }

  /**
   * Theme 1 gives "-g", theme 16 gives "-b", and every other id, including 0, gives an empty
   * suffix.
   */
  public String getResSuffix ()
  {
    String suffix = "";

    switch (theme)
    {
      case 5:
      case 15:
      case 14:
      case 12:
      case 13:
      case 9:
      case 8:
      case 7:
      case 6:
      case 11:
      case 10:
      case 3:
      case 2:
      case 4:
        suffix = ""; break;
      case 1:
        suffix = "-g"; break;
      case 16:
        suffix = "-b"; break;
    }

    return suffix;
  }

  /**
   * Only themes 3 and 10 differ from the default.
   */
  public int getTextColor ()
  {
    int xcolor;

    switch (theme)
    {
      case 3: xcolor = 0xbd3faa; break;
      case 10: xcolor = 0xd29c1a; break;
      default: xcolor = 0xeabd56; break;
    }

    return xcolor;
  }

  /**
   * Only theme 16 differs from the default.
   */
  public int getFrameColor ()
  {
    int fcolor = 0xa9a9a9;

    switch (theme)
    {
      case 16: fcolor = 0xaebdcd; break;
    }

    return fcolor;
  }

  /**
   * Only theme 16 differs from the default.
   */
  public int getSelectionColor ()
  {
    int scolor = 0xa9a9a9;

    switch (theme)
    {
      case 16: scolor = 0xaebdcd; break;
    }

    return scolor;
  }

  /**
   * Only theme 16 differs from the default.
   */
  public int getHeaderColor ()
  {
    int hcolor = 0x505050;

    switch (theme)
    {
      case 16: hcolor = 0x1d4081; break;
    }

    return hcolor;
  }

  /**
   * Themes 0 and 2 are unlisted and fall back to 0x6c7870.
   */
  public int getPrimaryColor ()
  {
    int pcolor = 0x6c7870;

    switch (theme)
    {
      case 1: pcolor = 0x84AB2E; break;
      case 3: pcolor = 0xD97DCA; break;
      case 4: pcolor = 0x985238; break;
      case 5: pcolor = 0x4F4655; break;
      case 6: pcolor = 0x0184B5; break;
      case 7: pcolor = 0xD8C54C; break;
      case 8: pcolor = 0xBF935B; break;
      case 9: pcolor = 0x288BCF; break;
      case 10: pcolor = 0xC8D272; break;
      case 11: pcolor = 0x57B7E3; break;
      case 12: pcolor = 0x9B6547; break;
      case 13: pcolor = 0xEEB359; break;
      case 14: pcolor = 0x96d9d0; break;
      case 15: pcolor= 0x09546b; break;
      case 16: pcolor = 0x6182b7; break;


    }

    return pcolor;
  }

  /**
   * Theme 16 is unlisted here and gets the default 0x99BCC8.
   */
  public int getSecondaryColor ()
  {
    int scolor = 0x99BCC8;

    switch (theme)
    {
      case 1: scolor = 0xAFC861; break;
      case 2: scolor = 0xF6855B; break;
      case 3: scolor = 0xF1A1E5; break;
      case 4: scolor = 0xF19C82; break;
      case 5: scolor = 0xA69BA0; break;
      case 6: scolor = 0x8BBCD0; break;
      case 7: scolor = 0xE1D585; break;
      case 8: scolor = 0xE8CCA8; break;
      case 9: scolor = 0xA1CBE8; break;
      case 10: scolor = 0xDBE39A; break;
      case 11: scolor = 0xA8DCF4; break;
      case 12: scolor = 0xCFA68F; break;
      case 13: scolor = 0xFBD79F; break;
      case 14: scolor = 0xd3e9e6; break;
      case 15: scolor= 0xd6dee1; break;
    }

    return scolor;
  }

  /**
   * Themes 2, 5 and 16 keep the default.
   */
  public int getListColor ()
  {
    int lcolor = 0xE6E1D5;

    switch (theme)
    {
      case 1: lcolor = 0xD6E8A1; break;
      case 3: lcolor = 0xF4D9F2; break;
      case 4: lcolor = 0xFFF0EB; break;
      case 6: lcolor = 0xECF9FF; break;
      case 7: lcolor = 0xFBF9E8; break;
      case 8: lcolor = 0xF9EFE2; break;
      case 9: lcolor = 0xE5F1F9; break;
      case 10: lcolor = 0xF9FBE6; break;
      case 11: lcolor = 0xECF5FC; break;
      case 12: lcolor = 0xF9F1EC; break;
      case 13: lcolor = 0xF9EFDF; break;
      case 14: lcolor = 0xf0f9f8; break;
      case 15: lcolor = 0xecf4f6; break;
    }

    return lcolor;
  }

  /**
   * Themes 2, 5 and 16 keep the default.
   */
  public int getDividerColor ()
  {
    int dcolor = 0xE6E1D5;

    switch (theme)
    {
      case 1: dcolor = 0xAFC861; break;
      case 3: dcolor = 0x492A2A; break;
      case 4: dcolor = 0xF4B7A4; break;
      case 6: dcolor = 0xAEDAEC; break;
      case 7: dcolor = 0xe5db99; break;
      case 8: dcolor = 0xe1bd8d; break;
      case 9: dcolor = 0xbadbf3; break;
      case 10: dcolor = 0xbdcb45; break;
      case 11: dcolor = 0x82ADCF; break;
      case 12: dcolor = 0xb57b5b; break;
      case 13: dcolor = 0xd0aa6e; break;
      case 14: dcolor = 0x5ed7c7; break;
      case 15: dcolor= 0x198eb0; break;
    }

    return dcolor;
  }

  /**
   * Themes 3 and 7 take the accent color, giving 0xBD3FAA and 0x7B540A. Theme 5 changes only on
   * screens wider than 300 px, and theme 14 gives black.
   */
  public int getTitleColor ()
  {
    int tcolor = 0xE1E1E1;

    switch (theme)
    {
      case 3: tcolor = getAccentColor (); break;
      case 5: if (AppViewer.getScreenWidth () > 300) { tcolor = 0x085377; } break;
      case 7: tcolor = getAccentColor (); break;
      case 8: tcolor = 0x246ca9; break;
      case 9: tcolor = 0x246ca9; break;
      case 10: tcolor = 0x246ca9; break;
      case 11: tcolor = 0x246ca9; break;
      case 13: tcolor = 0x642A16; break;
      case 14: tcolor = 0; break;
    }

    return tcolor;
  }

  /**
   * Any theme not listed gets white.
   */
  public int getAccentColor ()
  {
    int accentColor = 0XFFFFFF;

    switch (theme)
    {
      case 1: accentColor = 0x264212; break;
      case 3: accentColor = 0XBD3FAA; break;
      case 7: accentColor = 0X7B540A; break;
      case 8: accentColor = 0X76481F; break;
      case 11: accentColor = 0X228DBF; break;
    }

    return accentColor;
  }

  public int getFontColor ()
  {
    return this.fontColor;
  }

  /**
   * Id 0 maps to an empty string and 12 maps to "12"; SabaTGU uses this to build the background
   * image path.
   */
  public String getThemeId ()
  {
    return (theme == 0) ? "" : String.valueOf (theme);
  }

  /**
   * Always zero, as is the bottom margin.
   */
  public int getMarginTop ()
  {
    return 0;
  }

  public int getMarginBottom ()
  {
    return 0;
  }
}
