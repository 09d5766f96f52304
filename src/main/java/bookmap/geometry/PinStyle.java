/*
 * Holds a pin's index, map position and colour; copy builds a new PinStyle that gets its own
 * MapPoint copy of the position.
 */
package bookmap.geometry;

public class PinStyle
{
    public int index;
    public MapPoint position;
    public int color;
    public static int count = 0;
    public static int selectedColor;
    public static int OUTLINE_COLOR = 0x000000;

    public PinStyle()
    {
        // Position stays (-1, -1) until a caller sets it.
        position = new MapPoint(-1, -1);
    }

    public PinStyle copy()
    {
        PinStyle ps = new PinStyle();
        ps.index = index;
        ps.position = position.copy();
        ps.color = color;

        return ps;
    }

    @Override
    public Object clone()
    {
        return copy();
    }


    public String toString()
    {
        return " X :" + position.x + " , Y :" + position.y;

    }
}
