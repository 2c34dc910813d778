/*
 * Builds painter nodes and timelines and drives repainting on animation ticks. linkAll and
 * setScreen set flags under the AnimationThread's lock and schedule it. scheduleTick posts run to
 * a screen callback, and run paints the current AnimatedScreen with its visible rectangle as clip
 * and then each stacked RenderTarget, all through one shared ClipCanvas. Painting reads the static
 * TimelineHolder.currentTime, which run, collectIndices and linkAll set before touching timelines.
 * requestTick lets the monitor cancel itself once nothing animates and no flag is set.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.ArrayFiller;
import com.symerex.client.sys.Callback;
import com.symerex.client.sys.GraphicsFactory;
import com.symerex.client.sys.IntGrid;
import com.symerex.client.sys.LinkNode;
import com.symerex.client.sys.Logger;
import com.symerex.client.sys.Paintable;
import com.symerex.client.sys.Scheduler;
import com.symerex.client.sys.TextMetrics;
import com.symerex.client.sys.util.WeakHashSet;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Abstract engine that builds painters and timelines and runs animation ticks. A tick is run(),
 * posted through a screen callback. It paints the current AnimatedScreen and then every
 * RenderTarget registered in screenStack. invoke stops it.
 */
abstract public class AnimationEngine implements GraphicsFactory, Callback, Runnable {
    /**
     * Cleared by invoke; once it is false, run only cancels the monitor.
     */
    private volatile boolean running;
    private volatile int tickCount;
    /**
     * True while a posted run is outstanding or executing, so scheduleTick does not post another
     * one.
     */
    private volatile boolean ticking;
    /**
     * Whether the last tick's paint reported ongoing animation; together with screenChanged and
     * dirty it decides whether requestTick cancels the monitor.
     */
    private volatile boolean animating;
    private volatile boolean screenChanged;
    /**
     * Set by linkAll when timelines are replaced; the next run then resets the stored lastTime to
     * that tick's frame time.
     */
    private volatile boolean dirty;
    /**
     * Frame time of the last tick that followed a linkAll; it is passed to computeDirty as the
     * reference time while nothing has been relinked.
     */
    private int lastTime;
    private volatile AnimatedScreen currentScreen;
    private final WeakHashSet screenStack;
    private final ClipCanvas paintContext;
    private final AnimationThread monitor;
    private final ImageDecoderThread decoder;
    public final Scheduler scheduler;
    public final Logger platform;

    private boolean stepAnimation(int paintTime, int lastTime,
                                  RenderTarget screen, Rect clip) {
        final int width;
        final int height;
        final Paintable root;
        boolean result=false;
        // Width, height and root are copied under the screen's lock so that painting runs without
        // holding it.
        synchronized (screen) {
            width=screen.width;
            height=screen.height;
            root=screen.root;
        }
        paintContext.reset(paintTime, clip, width, height);
        try {
            root.paint(paintContext);
        } catch (VirtualMachineError vme) {
            platform.log("animateStep: likely stack overflow, depth="+
                         paintContext.depth);
        } finally {
            paintContext.finishFrame();
        }
        // The target turns the paint's dirty rectangle and bounds into the region to repaint; a
        // non-empty result is invalidated on its callback and makes the method return true.
        clip=screen.computeDirty(lastTime, paintContext.getDirtyRect(),
                                 paintContext.getBounds());
        if (clip!=null && !clip.empty()) {
            screen.callback.invalidate2
                (clip.left, clip.top, clip.width(), clip.height());
            result=true;
        }
        return result;
    }
    public static boolean isAnimationAllowed() {
        return false;
    }
    public final Paintable createShape(int left, int top, int right,
                                       int bottom) {
        return new ShapePainter(left, top, right, bottom);
    }
    public final void decodeInto(byte[] b, int o, int l, ArrayFiller ya) {
        decoder.enqueueDecode(b, o, l, ya);
    }
    public final void invoke(Object[] objects) {
        // Only the tick loop stops here; the ImageDecoderThread is not touched.
        running=false;
        monitor.stop();
    }
    public final Paintable createTransformed
        (Paintable canvas, int vFlip, int hFlip, int counterClockwire,
         int center, int y, int increaseRate, int decreaseRate) {
        return new NinePatchPainter(canvas, vFlip, hFlip, counterClockwire,
                                center, y, increaseRate, decreaseRate);
    }
    public final Paintable createTransformedAlpha
        (Paintable canvas, int rasterOperation, int textAlign, int alpha,
         int anchor, int effect, int lineWidth, int offsetX, int offsetY) {
        return new TransformedAlphaPainter
            (canvas, rasterOperation, textAlign, alpha, anchor, effect, lineWidth,
             offsetX, offsetY);
    }
    public final Paintable createPathShape
        (SettablePainter canvas, int[] path, LinkNode[] controlPoints,
         int angleBracket) {
        return new AnimatedGroup(canvas, path, controlPoints, angleBracket);
    }
    public final Paintable wrapShape
        (Paintable child, int left, int top, int right, int bottom) {
        return new TiledNode(child, left, top, right, bottom);
    }
    public final LinkNode getLink(int value) {
        return new TimelineHolder(value);
    }
    public final void setScreen(RenderTarget screen) {
        if (screen==null)
            throw new IllegalStateException("screen cannot be null");
        // An AnimatedScreen replaces the current screen; any other target is added to screenStack
        // once and is painted on every later tick. The monitor is scheduled either way.
        synchronized (monitor) {
            screenChanged=true;
            if (screen instanceof AnimatedScreen)
                currentScreen=(AnimatedScreen)screen;
            else if (!screenStack.contains(screen))
                screenStack.add(screen);
            monitor.schedule();
        }
    }
    public final IntGrid createMatrix(int currentChar, int[][] startTime) {
        return new InterpolatedTimeline(currentChar, startTime);
    }
    public final int[] collectIndices(LinkNode[] nodes) {
        final int[] indices=new int[nodes.length];
        synchronized (monitor) {
            // Publishes the monitor's current time, then advances each node's timeline to it with
            // hasBit and reads its value; a FixedTimeline just yields its constant.
            TimelineHolder.currentTime=monitor.getCurrentTime();
            for (int i=0, nl=nodes.length; i<nl; i++) {
                final LinkNode m=nodes[i];
                synchronized (m) {
                    final IntGrid p=m.getNext();
                    p.hasBit(TimelineHolder.currentTime);
                    indices[i]=p.getRows();
                }
            }
        }
        return indices;
    }
    public final SettablePainter createCanvas() {
        return new BackgroundPainter();
    }
    public final SettablePainter canvasFor(Paintable canvas) {
        return new OffsetGroup(canvas);
    }
    public final SettablePainter canvasRegion
        (Paintable child, int left, int top, int right, int bottom) {
        return new ClippedPainter(child, left, top, right, bottom);
    }
    public final SettablePainter canvasText
        (TextMetrics metrics, String paddingColor, int selectionStart) {
        return new TextNode(metrics, paddingColor, selectionStart);
    }
    public final SettablePainter canvasOf(Object image) {
        return new ObjectPainter(image);
    }
    public final SettablePainter canvasFromList(Vector members) {
        return new GroupPainter(members);
    }
    public final IntGrid getMatrix(int intValueAsDates) {
        return new FixedTimeline(intValueAsDates);
    }
    final void scheduleTick() {
        RenderTarget screen=null;
        // With no current screen the tick is posted through the first live stacked target, and one
        // must exist.
        if (currentScreen==null) {
            screen=(RenderTarget)screenStack.firstLive();
            if (screen==null)
                throw new IllegalStateException(
                    "animation tick cannot occur on null screen");
        }
        synchronized (monitor) {
            // A tick is already posted or running, so nothing more is posted.
            if (ticking)
                return;
            ticking=true;
        }
        if (currentScreen!=null)
            currentScreen.callback.post2(this);
        else
            screen.callback.post2(this);
    }
    public final void requestTick() {
        synchronized (monitor) {
            // Cancels the monitor only when the last tick saw no animation and no screen change or
            // relink is waiting.
            if (!animating && !screenChanged && !dirty)
                monitor.cancel();
        }
    }
    public void run() {
        final AnimatedScreen activeScreen=currentScreen;
        // After invoke, a posted tick only cancels the monitor.
        if (!running) {
            monitor.cancel();
        } else {
            synchronized (monitor) {
                ticking=true;
                tickCount++;
            }
            try {
                int paintTime, lastTime;
                synchronized (monitor) {
                    lastTime=monitor.getLastFrameTime();
                    paintTime=lastTime;
                    TimelineHolder.currentTime=paintTime;
                    // With a relink pending, both times become the frame time and that time is
                    // stored; otherwise paintTime is the frame time and lastTime the stored one.
                    // E.g. a relink before frame 1000, then frames 1040 and 1080, paints with
                    // (1000,1000), (1040,1000), (1080,1000).
                    if (dirty)
                        lastTime=paintTime=this.lastTime=lastTime;
                    else
                        lastTime=this.lastTime;
                    dirty=false;
                    screenChanged=false;
                }
                if (activeScreen!=null) {
                    Rect dispBounds=activeScreen.getVisibleRect(), nextBounds;
                    stepAnimation
                        (paintTime, lastTime, activeScreen, dispBounds);
                    animating=paintContext.hasAnimation();
                    // getVisibleRect returns the object computeDirty stored during this step, so a
                    // different reference is passed on to the video listener.
                    if (dispBounds!=(nextBounds=activeScreen.getVisibleRect())
                        && activeScreen.videoListener!=null)
                    activeScreen.videoListener.setVideoRect
                        (nextBounds);
                } else {
                    animating=false;
                }
                // Stacked targets paint with a null clip, and any of them still animating keeps
                // animating true.
                for (final Enumeration screens=screenStack.elements();
                     screens.hasMoreElements();) {
                    stepAnimation(paintTime, lastTime, (RenderTarget)
                                  screens.nextElement(), null);
                    animating|=paintContext.hasAnimation();
                }
            } catch (Throwable t) {
                platform.log("animation thread: "+t);
            } finally {
                synchronized (monitor) {
                    ticking=false;
                }
            }
        }
    }
    public final void linkAll(LinkNode[] a, IntGrid[] b) {
        synchronized (monitor) {
            // Timelines are replaced at the monitor's current time, so each new one starts from
            // the old one's value at that instant (see TimelineHolder.setNext).
            TimelineHolder.currentTime=monitor.getCurrentTime();
            for (int i=0, nl=a.length; i<nl; i++) {
                final LinkNode m=a[i];
                synchronized (m) {
                    m.setNext(b[i]);
                }
            }
            dirty=true;
            // The monitor is scheduled only when there is a screen to tick on, which scheduleTick
            // requires.
            if (currentScreen!=null || screenStack.firstLive()!=null)
                monitor.schedule();
        }
    }
    public AnimationEngine(Logger platform, Scheduler scheduler) {
        running=true;
        this.platform=platform;
        this.scheduler=scheduler;
        // The decoder thread registers and starts itself in its constructor.
        paintContext=new ClipCanvas(this);
        monitor=new AnimationThread(this);
        decoder=new ImageDecoderThread(this);
        screenStack=new WeakHashSet();
    }
}
