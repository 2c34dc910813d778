/*
 * Base for painters whose rectangle is set by index. Indices 0-3 set x, y, w and h. Indices 4 and
 * 5 set the right or bottom edge by changing w or h, for example x=10 and value 50 give w=40.
 * Indices 6 and 7 move x or y so that the current w or h ends at value.
 */
package com.symerex.client.sys.paint;

public abstract class RectValue implements SettablePainter
{
	public int x, y, w, h;
	public abstract void paint( GraphicsContext gc);
	 
	public RectValue( int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	
    public void set(int index, int value)
    {
        switch( index )
        {
            case 0: x = value; break;
            case 1: y = value; break;
            case 2: w = value; break;
            case 3: h = value; break;
            case 4: w = value - x; break;
            case 5: h = value - y; break;
            case 6: x = value - w; break;
            case 7: y = value - h; break;
            default: break;
        }
    }


}
