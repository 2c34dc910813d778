/*
 * Holds an x/y offset written by set: index 0 sets offsetX, index 1 sets offsetY, and any other
 * index is ignored.
 */
package com.symerex.client.sys.paint;

public abstract class PointValue implements SettablePainter
{
    public int offsetX;
    public int offsetY;

    public PointValue() {
        offsetX = 0;
        offsetY = 0;
    }
    
    
    public void set(int i, int v)
    {
        switch( i )
        {
            case 0: offsetX = v; break;
            case 1: offsetY = v; break;
        }
    }


}
