package com.symerex.client.sys.paint;

import com.symerex.client.sys.Paintable;

/**
 * The video rect of paint.video. Painting hands it to setClip: the engine's canvas takes it as the
 * screen's visible rect for the video view, the screen's canvas draws what follows above the video.
 */
final public class ShapePainter extends RectValue implements Paintable {
    public final void paint(GraphicsContext context) {
        context.setClip(x, y, w, h);
    }
    public ShapePainter(int x, int y, int w, int h) {
        super(x, y, w, h);
    }
}
