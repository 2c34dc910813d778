package com.symerex.client.sys.paint;

import static com.symerex.client.sys.paint.ClipRulesTest.fill;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.symerex.client.sys.LinkNode;
import com.symerex.client.sys.Paintable;
import com.symerex.client.sys.TextMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Where translated, tiled, nine-patch and glyph painters put their child. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransformRulesTest {
    /** Logs the visible part of each fill, clipping as the screen's canvas does. */
    static final class FillLog extends GraphicsContext {
        final RectPool clips = new RectPool();
        final List<String> fills = new ArrayList<String>();
        int originX, originY;

        FillLog(int w, int h) {
            clips.setRootRect(0, 0, w, h);
        }

        List<String> paint(Paintable p) {
            p.paint(this);
            assertEquals(0, originX + originY + depth);
            assertEquals(new Rect(clips.rectStack[0]), getClip());
            return fills;
        }

        public boolean clipRect(int x, int y, int w, int h) {
            return clips.pushIntersection(originX + x, originY + y, w, h);
        }
        public void restore() { clips.popRect(); }
        public Rect getClip() { return clips.peekRect(); }
        public void setClip(int left, int top, int w, int h) {}
        public int getOriginX() { return originX; }
        public int getOriginY() { return originY; }
        public void translate(int x, int y) { originX += x; originY += y; }
        public void fillRect(int color, int x, int y, int w, int h) {
            if (clipRect(x, y, w, h)) {
                Rect r = getClip();
                fills.add(r.left + "," + r.top + "," + r.right + "," + r.bottom);
            }
            restore();
        }
        public void drawString(TextMetrics f, int x, int y, String s, int b, int e) {}
        public void drawObject(Object image, int x, int y) {}
        public void beginFrame() {}
        public boolean isBusy() { return false; }
        public void endFrame() {}
        public void finishFrame() {}
        public void paintLayer(SettablePainter p, int layer, LinkNode n) {}
    }

    private static Paintable group(Paintable... children) {
        return new GroupPainter(new Vector(Arrays.asList(children)));
    }

    @Test
    public void aTranslationReachesItsChildOnly() {
        OffsetGroup moved = new OffsetGroup(fill(0, 0, 1, 1));
        moved.set(0, 5);
        moved.set(1, 6);
        assertEquals(Arrays.asList("5,6,6,7", "0,0,1,1"),
            new FillLog(10, 10).paint(group(moved, fill(0, 0, 1, 1))));
    }

    @Test
    public void tilesRepeatFromMinusTheOffsetOnBothSidesOfZero() {
        assertEquals(Arrays.asList("0,0,1,4", "7,0,11,4", "17,0,21,4"),
            new FillLog(25, 10).paint(new TiledNode(fill(0, 0, 4, 4), 10, 10, 23, 0)));
        assertEquals(Arrays.asList("3,0,7,4", "13,0,17,4", "23,0,25,4"),
            new FillLog(25, 10).paint(new TiledNode(fill(0, 0, 4, 4), 10, 10, -23, 0)));
    }

    @Test
    public void aNinePatchKeepsCornersAndRepeatsItsMiddleUnlessBorderOnly() {
        // A 6x6 source with 2-pixel borders, stretched to 10x10; the child marks the source's
        // top-right corner and its centre.
        Paintable source = group(fill(4, 0, 2, 2), fill(2, 2, 2, 2));
        List<String> fills = new FillLog(20, 20).paint(
            new NinePatchPainter(source, 2, 2, 6, 6, 10, 10, 0));
        assertEquals(Arrays.asList("2,2,4,4", "2,4,4,6", "2,6,4,8", "4,2,6,4", "4,4,6,6",
            "4,6,6,8", "6,2,8,4", "6,4,8,6", "6,6,8,8", "8,0,10,2"), fills);
        assertEquals(Arrays.asList("8,0,10,2"), new FillLog(20, 20).paint(
            new NinePatchPainter(source, 2, 2, 6, 6, 10, 10, 1)));
    }

    @Test
    public void aGlyphShowsItsChildMovedAndRepeatedInsideItsRect() {
        assertEquals(Arrays.asList("10,20,40,25"), new FillLog(100, 100).paint(
            new TransformedAlphaPainter(fill(0, 0, 100, 100), 30, 5, 10, 20, 32767, 32767, 0, 0)));
        assertEquals(Arrays.asList("10,20,12,25", "16,20,20,25", "24,20,28,25", "32,20,36,25"),
            new FillLog(100, 100).paint(new TransformedAlphaPainter(
                fill(0, 0, 4, 100), 30, 5, 10, 20, 8, 32767, -2, 0)));
    }
}
