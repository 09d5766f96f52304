/*
 * Buffers drawing: when ExitDialogs.ready is set, drawImage queues image entries instead of
 * drawing them, and addText always queues text entries. dispatchDraw paints the queued images,
 * then the texts, and marks each one drawn. clearDrawn, or flush, later removes drawn entries,
 * then refresh is called. Tags group entries: setLastTag tags the image just queued, and
 * removeByTag removes a whole group. The drawing flag is true only inside dispatchDraw, and
 * removeByTag and clearDrawn skip their work while it is set.
 */
package bookmap.map;

import compat.ui.graphics.Image;
import compat.ui.graphics.ImageEntry;
import compat.ui.graphics.TextEntry;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

import sama.framework.app.ExitDialogs;
import sama.framework.misc.CommonUtils;
import sama.framework.misc.GraphicsHolder;

public class GameCanvas extends GraphicsHolder
{

    /**
     * Queued ImageEntry and TextEntry items, painted in list order on each dispatchDraw.
     */
    protected Vector images;
    protected Vector texts;
    /**
     * Set only while dispatchDraw is painting; removeByTag and clearDrawn do nothing then.
     */
    protected boolean drawing;
    private Paint paint;

    public GameCanvas()
    {
        images = new Vector();
        texts = new Vector();
        paint = new Paint();
    }

    // Drawn images are only dropped while at least one image is still waiting to be drawn
    private void removeDrawnImages()
    {
        if (hasUndrawnImages())
        {
            int i = 0;
            // The index advances only past kept entries, because removeElementAt shifts later ones
            // down. If every image is already drawn, none is removed, so the last frame is painted
            // again when nothing new was queued.
            while (images.size() > i)
            {
                if (((ImageEntry) images.elementAt(i)).drawn)
                {
                    images.removeElementAt(i);
                }
                else
                {
                    i++;
                }
            }
        }
    }

    private boolean hasUndrawnImages()
    {
        int s = images.size();
        for (int i = 0;i < s;i++)
        {
            if (((ImageEntry) images.elementAt(i)).drawn == false)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Queues text centred horizontally on x and returns the size truncated to int; for example,
     * 12.7 gives 12.
     */
    public int addText(int x, int y, String text, float size)
    {
        TextEntry entry = new TextEntry();
        entry.text = text;
        entry.x = x;
        entry.y = y;
        entry.size = size;
        entry.drawn = false;

        texts.addElement(entry);
        return (int) size;
    }

    public void refresh()
    {
        CommonUtils.refreshView(this);
    }

    /**
     * Removes every image and text entry with a matching tag, drawn or not. MapCommands uses tag 1
     * for its menu images.
     */
    public void removeByTag(int tag)
    {
        if (drawing == false)
        {
            int i = 0;
            while (images.size() > i)
            {
                if (((ImageEntry) images.elementAt(i)).tag == tag)
                {
                    images.removeElementAt(i);
                }
                else
                {
                    i++;
                }
            }
            i = 0;
            while (texts.size() > i)
            {
                if (((TextEntry) texts.elementAt(i)).tag == tag)
                {
                    texts.removeElementAt(i);
                }
                else
                {
                    i++;
                }
            }
        }
    }

    @Override
    public void drawImage(Image image, int x, int y, int anchor)
    {
        // When ready is false, the image is drawn at once through the parent and nothing is
        // queued, so setLastTag has nothing to tag.
        if (!ExitDialogs.ready)
        {
            super.drawImage(image, x, y, anchor);
        }
        else
        {
            // Queue the image; it is painted in dispatchDraw
            ImageEntry entry;
            entry = new ImageEntry();
            entry.bitmap = image;
            entry.x = x;
            entry.y = y;
            // The entry's tag is set afterwards by setLastTag, so callers call it right after
            // drawImage.
            images.addElement(entry);
        }
    }

    // Drops what the last paint showed and repaints with what was drawn since
    public void flush()
    {
        clearDrawn();
        refresh();
    }

    public void clearDrawn()
    {
        if (drawing == false)
        {
            removeDrawnImages();

            removeDrawnTexts();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        drawing = true;

        for (int i = 0;i < images.size();i++)
        {
            ImageEntry entry = (ImageEntry) images.elementAt(i);
            Bitmap img = entry.getBitmap();

            // A recycled bitmap is skipped but still marked drawn, so the next clearDrawn removes
            // it.
            if (!img.isRecycled())
            {
                canvas.drawBitmap(img, entry.x, entry.y, paint);
            }
            entry.drawn = true;
        }

        // Texts are painted after all images, so they appear on top. Each gets a fresh Paint with
        // its own size.
        for (int i = 0;i < texts.size();i++)
        {
            TextEntry entry = (TextEntry) texts.elementAt(i);
            Paint p = new Paint();
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(entry.size);

            canvas.drawText(entry.text, entry.x, entry.y, p);
            entry.drawn = true;
        }
        drawing = false;
    }
 
    /**
     * Unlike clearDrawn, this does not check the drawing flag.
     */
    public void removeDrawnTexts()
    {
        int i = 0;
        while (texts.size() > i)
        {
            if (((TextEntry) texts.elementAt(i)).drawn)
            {
                texts.removeElementAt(i);
            }
            else
            {
                i++;
            }
        }
    }

    /**
     * Tags the most recently queued image; nothing changes when the queue is empty or images are
     * not being queued.
     */
    public void setLastTag(int tag)
    {
        if ( ExitDialogs.ready )
        {

            int imgc = images.size();
            if ( imgc > 0 )
            {
                ((ImageEntry) images.elementAt(imgc - 1)).tag = tag;
            }

        }
    }
}
