/*
 * A painter that fills its rectangle, initially (0, 0, 32767, 32767), with one color that set
 * updates through RGBValues together with the rectangle.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.Paintable;

final public class BackgroundPainter extends RectValue implements Paintable {
    public int color;
    public final void paint(GraphicsContext context) {
        context.fillRect(color, x, y, w, h);
    }
    public final void set(int color, int defaultFPart) {
        super.set(color, defaultFPart);
        this.color=RGBValues.setRgb(this.color, color, defaultFPart);
    }
    public BackgroundPainter() {
        super(0, 0, 32767, 32767);
        color=RGBValues.setRgb(0, 11, 0);
    }
}
