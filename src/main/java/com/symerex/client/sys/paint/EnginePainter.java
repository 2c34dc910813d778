/*
 * A GraphicsContext base whose frame hooks do nothing except finishFrame, which asks the engine
 * whether ticks can stop; it never reports busy.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.LinkNode;

abstract public class EnginePainter extends GraphicsContext {
    final public void paintLayer(SettablePainter state, int s, LinkNode m) {
    }
    public final boolean isBusy() {
        return false;
    }
    public final void endFrame() {
    }
    public final void finishFrame() {
        engine.requestTick();
    }
    public final void beginFrame() {
    }
    private final AnimationEngine engine;
    public EnginePainter(AnimationEngine engine) {
        this.engine=engine;
        AnimationEngine.isAnimationAllowed();
    }
}
