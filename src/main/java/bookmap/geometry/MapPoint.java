/*
 * A Point whose copy and clone both return a new MapPoint with the same x and y.
 */
package bookmap.geometry;

import sama.framework.misc.Point;

public class MapPoint extends Point
{
    public MapPoint(int x, int y)
    {
        super(x, y);
    }

    public MapPoint copy()
    {
        return new MapPoint(super.x, super.y);
    }

    @Override
    public Object clone()
    {
        return copy();
    }
}
