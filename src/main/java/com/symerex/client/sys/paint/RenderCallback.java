package com.symerex.client.sys.paint;

/**
 * RenderTarget holds this as its callback. invalidate2 takes an origin plus a size, not edges.
 */
public interface RenderCallback
{

    /**
     * Called with an area to be repainted.
     */

    public void invalidate2( int x, int y, int width, int height );

    public void post2( Runnable r);

    public void flush();

}
