/*
 * Draws and animates a circular command menu at the bottom centre of a GameCanvas: a centre image,
 * a header strip, a ring of icons and the label of the icon on top. show loads the images once,
 * slides the centre image up, then draws the rest at the current rotation. hide stops any spin and
 * slides the image back down over a redrawn map. spinForward and spinBackward hand the animation
 * to a SpinForward or SpinBackward thread, which reads this object's fields and updates rotation
 * and spinning. stopSpin signals through stopRequested and waits on spinning, so a new spin or
 * hide waits for a running one.
 */
package bookmap.map;

import compat.ui.graphics.Image;
import bookmap.data.MapData;
import sama.framework.animation.SmoothProgress;
import sama.framework.animation.StagedProgress;
import sama.framework.app.AppViewer;
import sama.framework.app.ExitDialogs;
import sama.framework.app.StreamUtils;
import sama.framework.arabic.ArabicCodecA;
import sama.framework.graphics.ImageLoader;
import sama.framework.text.ShapedTextRenderer;

public class MapCommands
{
    public static int COMMAND_0 = 0;
    public static int COMMAND_1 = 1;
    public static int COMMAND_2 = 2;
    public static int COMMAND_3 = 3;
    public static int COMMAND_4 = 4;
    public static int COMMAND_5 = 5;
    public static int COMMAND_6 = 6;
    public static int COMMAND_7 = 7;
    public static int COMMAND_8 = 8;

    // wheel positions of the commands MapViewerPage handles, for the menu of MapData.version 0
    public static int START = COMMAND_0;
    public static int CLOSE = COMMAND_2;
    public static int ROUTE = COMMAND_3;
    public static int EXIT = COMMAND_5;
    public static int GROUPS = COMMAND_6;
    public static int NODE = COMMAND_7;

    private static String MENU_PATH = "/menu";
   
    GameCanvas canvas;
    Image[] icons;
    Image centerImage;
    private Image headerImage;
    
    private Image title;
    boolean loaded;
    /**
     * Number of icon slots turned so far. Each spin thread adds or subtracts one when it ends, and
     * drawIcons starts from rotation × (360 / icon count) degrees.
     */
    float rotation;
    int width, height;
    /**
     * spinning is set before a spin thread starts and cleared by that thread as its last step;
     * stopRequested asks the thread to end early.
     */
    boolean spinning;
    boolean stopRequested;
    /**
     * Index of the icon drawn highest on screen by the latest drawIcons call; drawLabel uses it to
     * pick the label.
     */
    private int selectedIndex;
   
    ShapedTextRenderer textRenderer;
    private int itemCount;
    private MapView mapView;

    public MapCommands(GameCanvas canvas, MapView mapView, int width, int height)
    {
        this.canvas = canvas;
        this.mapView = mapView;
        this.width = width;
        this.height = height;
        textRenderer = ArabicCodecA.getInstanceFor(0);
        // The command fields are static, so this reassignment applies to every reader of
        // MapCommands; -1 marks a command that the six-item menu lacks.
        if ( MapData.version == 0 )
        {
            itemCount = 9;
        }
        else
        {
            // the menu of the other version has no route commands
            itemCount = 6;
            CLOSE = -1;
            ROUTE = -1;
            EXIT = COMMAND_2;
            NODE = COMMAND_3;
            GROUPS = COMMAND_1;
        }
    }

    final void drawHeader(int offset)
    {
        // Shifts the signed offset into a frame index. Offset 0 picks frame 6, whose source x is 6
        // × 40 = 240, or 6 × 60 = 360 when defaultCapacity is 2.
        offset += 6;
        double w , h;
        if ( StreamUtils.defaultCapacity == 2 )
        {
            w = 1.5 * 40;
            h = 1.5 * 80;
        }
        else
        {
            w = 40;
            h = 80;
        }
        // The header strip holds frames side by side; pick the one for this offset
        canvas.drawRegion(headerImage, (int) (offset * w), 0, (int) w, (int) h, 0, width / 2 - (int) (w / 2), height - (int) (h), 20);
    }

    final void drawIcons(int angle)
    {
        // Subtracting 90 puts angle 0 at the top of the circle, where sin is −1 and y is smallest.
        angle = angle - 90;
        int xc = width / 2;
        int yc = height - 15;
        int r = StreamUtils.defaultCapacity == 2 ? 125 : 80;
        // When images are queued, the radius comes from the scaled centre and icon sizes instead
        // of the fixed 80 or 125.
        if ( ExitDialogs.ready )
        {
            r = centerImage.getHeight() - icons[ 0 ].getWidth() - centerImage.getHeight() / 15;
        }

        float angleOffset = (float) (360.0 / icons.length);
        int dynamicX, dynamicY;
        // Starts at the maximum so the first icon is always taken. Only a strictly smaller y
        // replaces it, so ties keep the lower index.
        int spinAmount = Integer.MAX_VALUE;

        // Icons are laid out on a circle; the topmost one is the selected one
        for (int i = 0;i < icons.length;i++)
        {
            dynamicX = xc + (int) (r * Math.cos((angle + i * angleOffset) * 3.14 / 180));
            dynamicY = (int) (r * Math.sin((angle + i * angleOffset) * 3.14 / 180)) + yc;
             if(ExitDialogs.ready)
             {
            dynamicX -= icons[ i ].getWidth() / 2;
           dynamicY -= icons[ i ].getHeight() / 2;
             }
            // With 9 icons (40° apart) and rotation 1, the start angle is 40 − 90 = −50. Icon 8
            // then sits at −50 + 320 = 270°, the top, so it becomes selected.
            if ( spinAmount > dynamicY  )
            {
                selectedIndex = i;
                spinAmount = dynamicY;
            }
            canvas.drawImage(icons[ i ], dynamicX, dynamicY, 3);
            // Tag 1 marks menu images so removeByTag(1) can clear them before the next frame.
            canvas.setLastTag(1);
        }

    }

    final void drawLabel()
    {
        short[][] texts;


        // Each row is the label for the icon with the same index, so each version has as many rows
        // as its itemCount.
        if ( MapData.version == 0 )
        {
            texts = new short[][]
                    {
                        {169, 67, 114, 130, 169, 93},
                        {119, 130, 65, 101, -2, 71, 122, 48, 130},
                        {161, 168, 49, 168, 69, -2, 71, 122, 48, 130},
                        {141, 132, 93, -2, 71, 122, 48, 130},
                        {149, 122, 156, 148, 64},
                        {137, 130, 65, 151},
                        {67, 70, 168, 49, 120, -2, 67, 86, 168, 109},
                        {149, 128, 45, 48, 168, 159, -2, 71, 82, 168, 69},
                        {169, 131, 123, 168, 77, -2, 71, 82, 168, 69}
                    };
        }
        else
        {
            texts = new short[][]
                    {
                        {169, 67, 114, 130, 169, 93},
                        {75, 168, 53, 60, -2, 59, 168},
                        {137, 130, 65, 151},
                        {149, 128, 45, 48, 168, 159, -2, 71, 82, 168, 69},
                        {67, 70, 168, 49, 120, -2, 67, 86, 168, 109},
                        {169, 131, 123, 168, 77, -2, 71, 82, 168, 69}
                    };
        }

        // The label sits one centre-image height above the bottom edge. In show, drawLabel runs
        // before drawIcons, so it uses the index from the previous call, or 0 before any call.
        int offset = centerImage.getHeight();
        if ( ExitDialogs.ready  )
        {
            // Drops labels that were already painted so they do not pile up. The size uses integer
            // division: width 480 gives 19.
            canvas.removeDrawnTexts();
            canvas.addText(width / 2, height - offset, android.TextDecoder.fromChar(texts[ selectedIndex ]).toString(), width / 25);
        }
        else
        {
         
            textRenderer.drawCentered(canvas.getGraphics(), height - offset, width / 2, texts[ selectedIndex ]);
        }
    }

    private void loadIcons()
    {
        // Icon files run from /menu/0.bin to itemCount − 1. When images are queued, each icon is
        // scaled to width / 12, for example 40 px for width 480.
        int size = width / 12;
        icons = new Image[itemCount];
        float d;
        for (int i = 0;i < itemCount;i++)
        {
            icons[i] = ImageLoader.loadImage(MENU_PATH + "/" + i + ".bin");

            if (ExitDialogs.ready)
            {
                d = ((float)size) / (float) icons[ i ].getWidth();
                icons[ i ] = ImageLoader.scaleImage(icons[ i ], d);
            }
        }
        centerImage = ImageLoader.loadImage(MENU_PATH + "/com.bin");
        headerImage = ImageLoader.loadImage(MENU_PATH + "/ha.bin");
        
        // The header is scaled to half the width and the centre image to width / 1.5; for width
        // 480 that gives 240 and 320 px.
        if ( ExitDialogs.ready )
        {
            int sz = width / 2;
            d = ((float) sz) / headerImage.getWidth();
            headerImage = ImageLoader.scaleImage(headerImage, d);

            int c = (int) (((float) width) / 1.5);
        
            d = ((float) c) / ((float)centerImage.getWidth());
            centerImage = ImageLoader.scaleImage(centerImage, d);
            
        }
       
        
    }
    
    final void refreshCanvas()
    {
           if ( ExitDialogs.ready )
        {
            canvas.refresh();
        }
        else
        {
            AppViewer.reset();
        }
    }
    
    public void drawTitle()
    {

        int x = width / 2;
        
        if ( ExitDialogs.ready )
        {
            x -= title.getWidth() / 2;
        }

        canvas.drawImage(title, x, height - 15, 17);
    }

    public void paint()
    {
        if (loaded)
        {
            int x = width / 2;
            if ( ExitDialogs.ready )
            {
                x -= centerImage.getWidth() / 2;
            }
            canvas.drawImage(centerImage, x, height - 15, 17);
            canvas.setLastTag(1);
        }
    }

    /**
     * Icons are loaded on the first show only; paint, hide and both spin methods do nothing until
     * loaded is set.
     */
    public void show()
    {
        if (!loaded)
        {
            
            loadIcons();
            loaded = true;
        }

        // This loop blocks the calling thread, pausing 10 ms per step while the centre image rises
        // by its height minus 15.
        SmoothProgress p = new SmoothProgress(300, centerImage.getHeight() - 15);
       
        int x = width / 2;
       
        if ( ExitDialogs.ready )
        {
            x -= centerImage.getWidth() / 2;
        }

        int y = height - 15;

        // Slide the center image up into view
        while (p.running)
        {
            p.update();
            SmoothProgress.pause(10);
            canvas.drawImage(centerImage, x, y - p.progress, 17);
           refreshCanvas();
        }

        // The final draw uses p.max, so the image ends at the full rise whatever the last step
        // was.
        canvas.drawImage(centerImage, x, y - p.max, 17);

        drawHeader(0);
        drawLabel();
        // Restores the icon layout for the current rotation; 360 / icon count is the angle of one
        // slot.
        drawIcons((int) ((float) (360.0 / icons.length) * rotation));
        refreshCanvas();
    }

    public void hide()
    {
        if (loaded)
        {
            // Any spin thread is stopped first so it does not draw while the menu slides down.
            stopSpin();

            StagedProgress p = new StagedProgress(centerImage.getHeight() - 15);
      
            
            int x = width / 2;
            
            if ( ExitDialogs.ready )
            {
                x -= centerImage.getWidth() / 2;
            }
            

            int y = height - 15;

            // Slide the center image back down, redrawing the map beneath it
            while (p.running)
            {
                p.update();
                SmoothProgress.pause(10);
                // offset counts down from the full rise to 0 as progress grows.
                int offset = p.max - p.progress;
                // Each frame repaints the map and removes the previous tag-1 images, so the centre
                // image moves instead of leaving copies behind.
                mapView.draw(canvas.getGraphics());
                canvas.removeByTag(1);
                canvas.drawImage(centerImage, x, y - offset, 17);
                canvas.setLastTag(1);
                refreshCanvas();
            }

            // The last frame leaves the centre image back at its starting y, lowered by its full
            // rise.
            mapView.draw(canvas.getGraphics());
            canvas.removeByTag(1);
            canvas.drawImage(centerImage, x, y, 17);
            canvas.setLastTag(1);
            refreshCanvas();

        }
    }

    public void spinForward()
    {
        if (loaded)
        {
            stopSpin();
            // spinning is set before the thread starts, so a stopSpin called right after this
            // waits for the new spin too.
            spinning = true;
            Thread thread = new Thread(new SpinForward(this));
            thread.start();
        }
    }

    public void spinBackward()
    {
        if (loaded)
        {
            stopSpin();
            spinning = true;
            Thread thread = new Thread(new SpinBackward(this));
            thread.start();
        }
    }

    // Asks a running spin to stop and waits until it has
    void stopSpin()
    {
        // Waits in 10 ms steps until the spin thread clears spinning, then resets stopRequested so
        // the next spin is not stopped at once.
        stopRequested = true;
        while (spinning)
        {
            SmoothProgress.pause(10);
        }

        stopRequested = false;
    }
    
    /**
     * Returns the int index widened to float.
     */
    public float getSelectedIndex()
    {
        return selectedIndex;
    }
    
}
