/*
 * Mutable integer rectangle used for overlap, shrinking, hit tests and filling or outlining itself
 * on a Graphics. Right and bottom are derived as x + width and y + height.
 */
package sama.framework.misc;

import compat.ui.graphics.Graphics;

public class Rect2 {
    public int x,y,width,height;
    public Rect2(){

    }
    public Rect2(int x,int y,int w,int h){
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }
    public Rect2(Rect2 r){
        this.x = r.x;
        this.y = r.y;
        this.width = r.width;
        this.height = r.height;
    }
    public int getRight(){
        return x+width;
    }
    public int getBottom(){
        return y+height;
    }

    /**
     * Strict comparisons mean rectangles that only share an edge do not overlap and yield 0,0,0,0.
     * Example: (0,0,10,10) with (5,5,10,10) gives (5,5,5,5). The receiver is not changed.
     */
    public Rect2 intersect(int rx, int ry, int rwidth, int rheight){
        if (rx < getRight() &&
                x < (rx + rwidth) &&
                ry < getBottom() &&
                y < (ry + rheight)) {
            int newx1 = Math.max(rx, x),
                    newx2 = Math.min(rx+rwidth,getRight()),
                    newy1 = Math.max(ry, y),
                    newy2 = Math.min(ry+rheight, getBottom());

            return new Rect2(newx1, newy1, newx2 - newx1, newy2 - newy1);
        }
        return new Rect2(0, 0, 0, 0);
    }
    /**
     * Moves every edge inward by delta, so width and height shrink by 2 * delta. A negative delta
     * grows the rectangle, and nothing stops sizes going negative.
     */
    public void inset(int delta) {
        insetHorizontal(delta);
        insetVertical(delta);
    }
    public void insetHorizontal(int delta) {
        x += delta;
        width -= 2*delta;
    }
    public void insetVertical(int delta) {
        y += delta;
        height -= 2*delta;
    }
    public void drawTo(Graphics g) {
        g.fillRect(x, y, width, height);
    }
    public void drawOutline(Graphics g) {
        g.drawRect(x, y, width - 1, height - 1);
    }
    /**
     * Both edges are inclusive, so a point at x + width or y + height counts as inside.
     */
    public boolean contains(int tx, int ty) {
        if (tx >= x && tx <= (x + width) &&
                ty >= y && ty <= (y + height)) {

            return true;
        }
        return false;
    }
    @Override
    public String toString(){
        return "x:"+x+", y:"+y+", width:"+width+", height:"+height;
    }
}
