/*
 * The surface that painters draw through: clipping that nests with restore, a translatable origin,
 * fills, text and objects, plus frame hooks the engine calls around painting.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.LinkNode;
import com.symerex.client.sys.TextMetrics;

abstract public class GraphicsContext {
    /**
     * Nesting counter that painters raise before painting children and lower afterwards, refusing
     * to go past 64.
     */
    public int depth;
    abstract public boolean clipRect(int x, int y, int w, int h);
    abstract public void restore();
    abstract public Rect getClip();
    abstract public void setClip(int left, int top, int deltaX, int deltaY);
    abstract public int getOriginX();
    abstract public int getOriginY();
    public void setOrigin(int x, int y) {
        // Translates by the difference, so setOrigin(10, 5) from origin (4, 5) translates by (6,
        // 0).
        translate(x-getOriginX(), y-getOriginY());
    }
    abstract public void translate(int x, int y);
    abstract public void fillRect
        (int width, int height, int x, int y, int w);
    abstract public void drawString
        (TextMetrics img, int hSpanRestoredOnExit, int start,
         String printFrame, int zBias, int val);
    abstract public void drawObject(Object image, int xEnd, int yEnd);
    public abstract void beginFrame();
    public abstract boolean isBusy();
    public abstract void endFrame();
    public abstract void finishFrame();
    public abstract void paintLayer(SettablePainter paintable, int layer, LinkNode transform);
}
