/*
 * Builds the full-screen background and header/footer artwork for the current theme, then copies
 * theme colors and resource text into many static fields of framework control classes so later
 * drawing picks them up. The constructor reads the ThemeSettings singleton, sets the small/large
 * screen flags and computes viewRect between the header and the command bar. The loaders for the
 * bottom bar, buttons and soft keys each build their images only on the first call, behind a null
 * check. loadButtonImages calls loadSoftKeyImages first, because the left button width subtracts
 * AnimationFrames.frameCount, which that method sets. drawBanner is static and draws centered
 * indexed title text.
 */
package utils;

import compat.ui.graphics.Graphics;
import compat.ui.graphics.Image;

import sama.framework.app.AppViewer;
import sama.framework.app.ExitDialogs;
import sama.framework.app.StreamUtils;
import sama.framework.app.resources.ResourceConfig;
import sama.framework.app.transparentPortlet.TransparentGraphicalUtils;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.command.CommandQueue;
import sama.framework.controls.DisplayConfig;
import sama.framework.controls.LayoutConfig;
import sama.framework.controls.portlet.FormPortletControl;
import sama.framework.controls.transparent.AnimationFrames;
import sama.framework.controls.transparent.ControlStyle;
import sama.framework.controls.transparent.DateControl;
import sama.framework.controls.transparent.ItemList;
import sama.framework.controls.transparent.SpinnerControl;
import sama.framework.controls.transparent.TextFieldControl;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.controls.transparent.cotainer.ListContainer;
import sama.framework.graphics.GraphicsUtil;
import sama.framework.graphics.ImageLoader;
import sama.framework.locale.TextSource;
import sama.framework.misc.Rect2;
import utils.controls.TextControl;

public class SabaTGU extends TransparentGraphicalUtils
{
   public SabaTGU ()
   {
     // The first call creates the singleton, which reads the stored settings.
     ThemeSettings themeSettings = ThemeSettings.getInstance ();
     screenWidth = AppViewer.getScreenWidth ();
     screenHeight = AppViewer.getScreenHeight ();
     viewRect = new Rect2 (0, 0, screenWidth, screenHeight);

     screenImage = Image.create (screenWidth, screenHeight);
     Graphics g  = screenImage.getGraphics ();

     // Both flags are false for widths 240 to 300. For example, 240 is neither small nor large,
     // and 320 is large.
     smallScreen = screenWidth < 240;
     largeScreen = screenWidth > 300;
     if (largeScreen)
     {
       // Later read by drawBanner, which then uses the secondary text source at y -4, and by
       // loadButtonImages, which then sets LayoutConfig.layoutMode to 30.
       StreamUtils.defaultCapacity = 2;
     }

     primaryColor = themeSettings.getPrimaryColor ();
     // The file name comes from the theme id: theme 3 gives "/ba/b3.bin", and theme 0 gives
     // "/ba/b.bin" because getThemeId returns an empty string for 0.
     Image img = ImageLoader.wrapObject (StreamUtils.loadResourceText ("/ba/b" + themeSettings.getThemeId () + ".bin"));

     // The primary color fills the whole screen first, so any area the background image leaves
     // uncovered shows the theme color.
     g.setColor (primaryColor);
     g.fillRect (0, 0, screenWidth, screenHeight);
     g.drawImage (img, 0, 0, 20);

     // The back buffer is copied here, before the header and footer are drawn, so it holds only
     // the fill and the background image.
     backBuffer = Image.create (screenWidth, screenHeight);
     backBuffer.getGraphics ().drawImage (screenImage, 0, 0, 20);

     img = ImageLoader.loadImage ("/he.bin");
     GraphicsUtil.drawBuffer (g, 0, 0, screenWidth, img, 14, 14);
     // Content starts 2 px below the header strip: a 30 px header gives contentTop 32.
     contentTop = img.getHeight () + 2;

     defaultColor = 0xE1E1E1;
     // The footer strip is drawn only on screens 300 px wide or less, and its height is stored in
     // CommandQueue.depth.
     if (!largeScreen)
     {
       img = ImageLoader.loadImage ("/do.bin");
       GraphicsUtil.drawBuffer (g, screenHeight - img.getHeight (), 0, screenWidth, img, 4, 4);
       CommandQueue.depth = img.getHeight ();
     }

     // Must run after contentTop is set, since createViewport subtracts it.
     viewRect = createViewport ();
     DisplayConfig.displayMode  = 0x986325;
     CommandQueue.lock          = null;
     // c is the command bar height. With screenHeight 320 and c 40, the copied strip is rows 280
     // to 319 of the screen image.
     int c                      = CommandQueue.getMode ();
     Image image                = Image.create (screenWidth, c);
     // the command bar background is the bottom strip of the screen image
     image.getGraphics ().drawRegion (screenImage , 0, screenHeight - c, screenWidth, c, 0, 0, 0, 20);

     CommandQueue.enabled      = false;
     CommandQueue.lastIndex    = defaultColor;
     CommandQueue.lock         = null;
     
     // For theme 16 the "command_high" entry is skipped.
     if (themeSettings.theme != 16)
     {
       CommandQueue.log ("command_high" + themeSettings.getResSuffix ());
     }
     
     // Hands the bar background strip built above to the command queue.
     CommandQueue.onEvent (image);
     CommandQueue.selectedIndex = themeSettings.getListColor ();
     CommandQueue.count         = themeSettings.getDividerColor ();

     ListContainer.focusable = false;
     ListContainer.listLimit = 0xE1E1E1;
     ListContainer.scrollY   = 0xE1E1E1;
     ItemList.itemSpacing    = 0xCDD4A0;
     ItemList.itemHeight     = 0x919D44;
     TextFieldControl.backgroundColor = 0xF3F3F3;
     TextFieldControl.defaultText     = StreamUtils.loadResourceText ("/gfx/eb.bin");
     SpinnerControl.sharedLock        = StreamUtils.loadResourceText ("/gfx/fr.bin");
     TextFieldControl.initialState    = 0x181D01;
     TextFieldControl.layoutResId     = themeSettings.getTitleColor ();
     DateControl.dateStyle            = themeSettings.getSecondaryColor ();
     FormPortletControl.lastId        = 0xF3E8C3;
     ControlStyle.frameColor          = themeSettings.getFrameColor ();
     ControlStyle.selectionColor      = themeSettings.getSelectionColor ();
     ControlStyle.headerColor         = themeSettings.getHeaderColor ();
     ControlStyle.stateStyle          = 1;
     ControlStyle.alignStyle          = 0;
     ImageLoader.count                = 5002834;

     // For theme 16, ResourceConfig.resSuffix is left at whatever value it already had.
     if (themeSettings.theme != 16)
     {
        ResourceConfig.resSuffix = themeSettings.getResSuffix ();
     }
   }

  /**
   * Centers the text at half the screen width. With background, it fills a band of
   * TransparentPortlet.titleHeight, draws a line on the band's last row, then draws the text at y
   * 3. Without background, it draws only the text, in the default color of
   * ExitDialogs.transparentUtils. When defaultCapacity is 2, set by the constructor on large
   * screens, it uses the secondary source at y -4. Any exception is printed and swallowed, so
   * nothing is drawn past the failing step.
   */
  public static void drawBanner (Graphics g, boolean background, short[] stringIndex)
  {
    try
    {
      TransparentGraphicalUtils tgu = ExitDialogs.transparentUtils;
      int resWidth   = AppViewer.getScreenWidth ();

      if (background)
      {
        g.setColor (TransparentPortlet.titleBackColor);
        g.fillRect (0, 0, resWidth, TransparentPortlet.titleHeight);
        g.setColor (TransparentPortlet.titleLineColor);
        g.drawLine (0, TransparentPortlet.titleHeight - 1, resWidth, TransparentPortlet.titleHeight - 1);
        if (stringIndex != null)
        {
          TextSource.getIndexed (TransparentPortlet.titleTextColor).drawCentered (g, 3, resWidth / 2, stringIndex);
        }
      }
      else if (stringIndex != null)
      {
        if (StreamUtils.defaultCapacity == 2)
        {
          TextSource.getSecondaryIndexed (tgu.defaultColor).drawCentered (g, -4, resWidth / 2, stringIndex);
        }
        else
        {
          TextSource.getIndexed (tgu.defaultColor).drawCentered (g, 3, resWidth / 2, stringIndex);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace ();
    }
  }

  /**
   * Spans from contentTop to the top of the command bar. For a 240x320 screen with a 40 px bar and
   * contentTop 32, this gives (0, 32, 240, 248).
   */
  private Rect2 createViewport ()
  {
    int w = AppViewer.getScreenWidth ();
    int h = AppViewer.getScreenHeight () - CommandQueue.getMode ();
    return new Rect2 (0, contentTop, w + 0, h - contentTop);
  }

  /**
   * The empty body means titles requested through the base class draw nothing.
   */
  @Override
  public void drawTitle (Graphics g, short[] stringIndex)
  {
  }

  /**
   * Reads the singleton on every call instead of using the primaryColor cached by the constructor.
   */
  @Override
  public int getBackgroundColor ()
  {
    return ThemeSettings.getInstance ().getPrimaryColor ();
  }

  /**
   * Builds the bar once, at 2 px narrower than the viewport, with different buffer arguments for
   * large and other screens. The shared TextControl.defaultHandler is created here or in
   * loadButtonImages, whichever runs first. ItemContainer.counter receives the bar height.
   */
  @Override
  public void loadBottomBar ()
  {
    if (bottomBar == null)
    {
      Image img = ImageLoader.loadEmpty ("/gfx/h2.bin");

      if (largeScreen)
      {
        bottomBar = GraphicsUtil.createBufferCopy (viewRect.width - 2, img, 1, img.getWidth () - 5);
      }
      else
      {
        bottomBar = GraphicsUtil.createBufferCopy (viewRect.width - 2, img, 0, img.getWidth () - 14);
      }

      if (TextControl.defaultHandler == null)
      {
        img = ImageLoader.loadImage ("/a/gfx/li.bin");
        TextControl.defaultHandler = GraphicsUtil.createBufferCopy (viewRect.width - 2, img, 65, 65);
      }

      ItemContainer.counter = bottomBar.getHeight ();
    }
  }

  /**
   * Guarded by leftButton, so it runs once. The soft-key images are loaded first because the left
   * button width depends on frameCount. Both branches build the buttons the same way; only a
   * defaultCapacity other than 1 also sets layoutMode 30.
   */
  @Override
  public void loadButtonImages ()
  {
    if (leftButton == null)
    {
      loadSoftKeyImages ();
      Image img  = ImageLoader.loadEmpty ("/gfx/h1.bin");

      if (StreamUtils.defaultCapacity == 1)
      {
        leftButton   = GraphicsUtil.createBufferCopy (viewRect.width - AnimationFrames.frameCount, img, 5, 5);
        rightButton  = GraphicsUtil.createBufferCopy (viewRect.width, img, 5, 5);
      }
      else
      {
        leftButton   = GraphicsUtil.createBufferCopy (viewRect.width - AnimationFrames.frameCount, img, 5, 5);
        rightButton  = GraphicsUtil.createBufferCopy (viewRect.width, img, 5, 5);
        LayoutConfig.layoutMode = 30;
      }

      if (TextControl.defaultHandler == null)
      {
        img = ImageLoader.loadImage ("/a/gfx/li.bin");
        TextControl.defaultHandler = GraphicsUtil.createBufferCopy (viewRect.width - 2, img, 65, 65);
      }
    }
  }

  /**
   * Runs once, guarded by topImage. frameCount and lastFrame store the source widths of the two
   * soft-key images, and both buffers are sized to the viewport height.
   */
  public void loadSoftKeyImages ()
  {
    if (AnimationFrames.topImage == null)
    {
      Image img = ImageLoader.loadImage ("/scb.bin");
      AnimationFrames.topImage  = GraphicsUtil.createBuffer (viewRect.height, img, 5, 5);
      AnimationFrames.frameCount = img.getWidth ();

      img = ImageLoader.loadImage ("/scf.bin");
      AnimationFrames.bottomImage = GraphicsUtil.createBuffer (viewRect.height, img, 5, 5);
      AnimationFrames.lastFrame = img.getWidth ();
    }
  }}
