package com.symerex.client.sys.paint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.symerex.client.sys.LinkNode;
import com.symerex.client.sys.Paintable;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What the engine's tick marks dirty, and how a screen reports and clears dirty areas. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipRulesTest {
    static BackgroundPainter fill(int x, int y, int w, int h) {
        BackgroundPainter p = new BackgroundPainter();
        p.set(0, x);
        p.set(1, y);
        p.set(2, w);
        p.set(3, h);
        return p;
    }

    private static Rect tick(ClipCanvas canvas, Paintable root, int time) {
        canvas.reset(time, null, 200, 100);
        root.paint(canvas);
        assertEquals(new Rect(0, 0, 200, 100), canvas.getClip());
        return canvas.getDirtyRect();
    }

    @Test
    public void onlyDrawingUnderARunningAnimationIsDirtyUntilItEnds() {
        TimelineHolder.currentTime = 0;
        TimelineHolder x = new TimelineHolder(0);
        x.setNext(new InterpolatedTimeline(0, new int[][] {{1000, 190}}));
        Vector items = new Vector();
        items.addElement(fill(0, 0, 5, 5));
        items.addElement(new AnimatedGroup(new ClippedPainter(fill(0, 0, 300, 300), 0, 10, 20, 20),
            new int[] {0}, new LinkNode[] {x}, 1));
        Paintable root = new GroupPainter(items);
        ClipCanvas canvas = new ClipCanvas(null);

        assertEquals(new Rect(95, 10, 115, 30), tick(canvas, root, 500));
        assertTrue(canvas.hasAnimation());
        // At its end the clip moved to x 190, cut by the 200-wide surface.
        assertEquals(new Rect(190, 10, 200, 30), tick(canvas, root, 1000));
        assertTrue(tick(canvas, root, 1033).empty());
        assertFalse(canvas.hasAnimation());
    }

    @Test
    public void aScreenReportsEachAreaTwiceAndCountsAFrameOnceDrawnOver() {
        AnimatedScreen screen = new AnimatedScreen(null, null, fill(0, 0, 1, 1), null);
        screen.setSizeAndNotify(100, 100, false);
        Rect area = new Rect(10, 10, 20, 20);
        // A newer display version repaints the whole surface.
        assertEquals(new Rect(0, 0, 100, 100), screen.computeDirty(5, area, null));
        screen.subtractClip(new Rect(0, 0, 100, 100));
        assertArrayEquals(new int[] {0, 1}, screen.getPixels());
        screen.refresh();
        assertArrayEquals(new int[] {1, 1}, screen.getPixels());

        // The area comes again with the next one; what was drawn over is not reported again.
        assertEquals(new Rect(10, 10, 40, 40), screen.computeDirty(5, new Rect(30, 30, 40, 40), null));
        screen.subtractClip(new Rect(0, 0, 100, 25));
        screen.refresh();
        assertArrayEquals(new int[] {1, 1}, screen.getPixels());
        assertEquals(new Rect(10, 25, 40, 40), screen.computeDirty(5, new Rect(), null));
        screen.subtractClip(new Rect(10, 25, 40, 40));
        assertArrayEquals(new int[] {1, 2}, screen.getPixels());
        screen.refresh();
        assertTrue(screen.computeDirty(5, new Rect(), null).empty());
    }
}
