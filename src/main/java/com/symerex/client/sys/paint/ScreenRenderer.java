/*
 * A render callback that AnimatedScreen.drawAt asks to resolve a layer.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.Paintable;

public interface ScreenRenderer extends RenderCallback {
    public int resolveLayer(int dest, Paintable src);
}
