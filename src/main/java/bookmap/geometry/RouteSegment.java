/*
 * Draws a route segment between two pins as a thick stroke made of one-pixel lines in the
 * segment's colour. Pin positions are map coordinates; they are scaled by the zoom ratio and
 * shifted by the view origin before drawing. A perpendicular offset of about half lineWidth places
 * two edge lines beside the centre line. Horizontal segments, and segments whose offset has an x
 * part, get extra lines so the stroke has no gaps.
 */
package bookmap.geometry;

import compat.ui.graphics.Graphics;

public class RouteSegment
{
    /**
     * Stroke thickness in pixels; half of it is the length of the perpendicular offset.
     */
    private static int lineWidth = 3;
   
    public PinStyle start;
    public PinStyle end;

    public int color;

    public RouteSegment()
    {
        start = new PinStyle();
        end = new PinStyle();
    }

    public void drawSegment(Graphics g, double zoomRatio, int x, int y)
    {
        int diffY;
        int diffX;
        double signY;
        double signX;

        double hypotenuse;
        double angle;
        double sin, cos;

        int shiftX;
        int shiftY;

        int qShiftX;
        int qShiftY;

        int sX, sY;
        int eX, eY;

        g.setColor(color);

        // Map to screen: scale by zoomRatio, then subtract the view origin. For example, a pin at
        // x = 100 with zoom 2 and origin x = 50 lands at 150.
        eX = (int) (end.position.x * zoomRatio) - x;
        eY = (int) (end.position.y * zoomRatio) - y;


        sX = (int) (start.position.x * zoomRatio) - x;
        sY = (int) (start.position.y * zoomRatio) - y;

        diffX = eX - sX;
        diffY = eY - sY;

        hypotenuse = Math.sqrt(diffX * diffX + diffY * diffY);

        // angle is only a scale factor: multiplying the direction (diffX, diffY) by it gives a
        // perpendicular of length lineWidth / 2. A zero-length segment makes it infinite and the
        // products NaN, which the int casts below turn into 0.
        angle = ( (double)lineWidth) / ( 2.0 * hypotenuse );

        // Offset perpendicular to the segment, half the line width long, rounded to whole pixels
        sin = -angle * (double)diffY;
        cos =  angle * (double)diffX;

        // Adding ±0.5 before the int cast rounds half away from zero. A horizontal segment of
        // length 10 gives cos = 1.5, so shiftY = 2, and sin = 0, so shiftX = 0.
        signX = sin > 0 ?  .5 : - .5;
        signY = cos > 0 ?  .5 : - .5;
        shiftX = (int) (sin + signX);
        shiftY = (int) (cos + signY);


        MapPoint[] buffer =
        {
            new MapPoint(0, 0),
            new MapPoint(0, 0),
            new MapPoint(0, 0),
            new MapPoint(0, 0)
        };

        // Corners 0 and 3 lie on one side of the centre line and 1 and 2 on the other, so 0→3 and
        // 1→2 are the two edge lines.
        buffer[ 0 ].x = sX + shiftX;
        buffer[ 0 ].y = sY + shiftY;
        buffer[ 1 ].x = sX - shiftX;
        buffer[ 1 ].y = sY - shiftY;
        buffer[ 2 ].x = eX - shiftX;
        buffer[ 2 ].y = eY - shiftY;
        buffer[ 3 ].x = eX + shiftX;
        buffer[ 3 ].y = eY + shiftY;

        // When the offset has an x part, lines one pixel left and right of the centre fill the gap
        // to the edges. A vertical segment therefore gets lines at x−2, −1, 0, +1 and +2.
        boolean label24H = (shiftX != 0);
        qShiftX = label24H ? 1 : 0;
        qShiftY = 0; 
        if ( label24H )
        {
            g.drawLine(
                         sX - qShiftX, sY - qShiftY,
                         eX - qShiftX, eY - qShiftY
                         );
            g.drawLine(
                         sX + qShiftX, sY + qShiftY,
                         eX + qShiftX, eY + qShiftY
                         );
           
        }

        // Horizontal segments ignore the corners and draw three lines one pixel apart vertically.
        if (diffY == 0)
        {
            g.drawLine(
                         sX, sY - 1,
                         eX, eY - 1
                         );
            g.drawLine(
                         sX, sY,
                         eX, eY
                         );
            g.drawLine(
                         sX, sY + 1,
                         eX, eY + 1
                         );
        }
        else
        {
            g.drawLine(
                         buffer[ 0 ].x, buffer[ 0 ].y,
                         buffer[ 3 ].x, buffer[ 3 ].y
                         );
            g.drawLine(
                         sX, sY,
                         eX, eY
                         );
            g.drawLine(
                         buffer[ 1 ].x, buffer[ 1 ].y,
                         buffer[ 2 ].x, buffer[ 2 ].y
                         );
        }

    }

    public String toString()
    {
        return "from " + start.toString() + " To " + end.toString();
    }
}
