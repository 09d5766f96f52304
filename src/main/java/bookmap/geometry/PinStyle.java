package bookmap.geometry;

public class PinStyle
{
    public int index;
    public MapPoint position;
    public static int count = 0;

    public PinStyle()
    {
        position = new MapPoint(-1, -1);
    }

    public PinStyle copy()
    {
        PinStyle ps = new PinStyle();
        ps.index = index;
        ps.position = position.copy();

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
