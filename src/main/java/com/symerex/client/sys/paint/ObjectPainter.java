/*
 * A painter that draws one object at its point offset, and draws nothing when the object is null.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.Paintable;

public class ObjectPainter extends PointValue implements Paintable {
    public final Object value;
    public void paint(GraphicsContext context) {
        if (value!=null)
            context.drawObject(value, offsetX, offsetY);
    }
    public ObjectPainter(Object image) {
        this.value=image;
    }
}
