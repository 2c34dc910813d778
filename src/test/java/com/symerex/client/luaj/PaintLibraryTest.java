package com.symerex.client.luaj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;

import com.pelvatix.viewdini.AppTestCase;
import com.symerex.client.android.AndroidScreen;
import com.symerex.client.sys.IntGrid;
import com.symerex.client.sys.LinkNode;
import com.symerex.client.sys.paint.AnimatedScreen;
import com.symerex.client.sys.paint.AnimationEngine;
import com.symerex.client.sys.paint.Rect;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;

/** A Lua script builds a drawing with paint and text; the app's screen shows it. */
public class PaintLibraryTest extends AppTestCase {
    private static final int ORANGE = 0xffff8f00, GREEN = 0xff00ff00; // splash.png; the buffer's fill

    private AndroidScreen screen() {
        return (AndroidScreen) ((AnimatedScreen) app.engine.surface).callback;
    }

    /** Draws the app's screen (setroot puts it in the launcher's window) into a bitmap. */
    private Bitmap drawScreen() {
        AndroidScreen screen = screen();
        waitFor("the screen's layout", () -> screen.getWidth() > 0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether some pixel of the row y from x0 up to x1 is black, as the fonts draw. */
    private static boolean ink(Bitmap bitmap, int x0, int x1, int y) {
        boolean ink = false;
        for (int x = x0; x < x1; x++) {
            ink |= bitmap.getPixel(x, y) == Color.BLACK;
        }
        return ink;
    }

    @Test
    public void luaBuildsADrawingThatTheScreenShowsAndAnimates() throws Exception {
        startApp();
        lua("local png = resource('splash.png')"
            + " local img, iw, ih = paint.image(png, 60, 0)"
            + " sizes = table.concat({iw, ih, paint.size(img)}, ' ')"
            + " f = paint.font('sans-serif', 0, 20, paint.BOLD)"
            + " hi = f:measure('Hi')"
            + " local _, fh, fa, fd = paint.font('sans', 0, 24, 0)"
            + " metrics = tostring(fa > fd and fh >= fa + fd)"
            + " local b = paint.buffer(8, 8)"
            + " paint.render(b, paint.fill(0x00ff00))"
            + " local green = paint.toimage(b)"
            + " v = paint.var(0)"
            + " paint.setroot(paint.list(paint.video(10, 220, 100, 50), paint.text(f, 'Hi', 10, 200),"
            + "   paint.glyph(green, 6, 6, 200, 150),"
            + "   paint.trans(paint.clip(green, 0, 0, 4, 4), 250, 150),"
            + "   paint.trans(paint.ninepatch(green, 2, 2, 6, 6, 40, 40, 0), 200, 0),"
            + "   img, paint.fill(0xff0000, 10, 20, 50, 30), paint.fill(0x0000ff, v, 100, 10, 10)))"
            + " paint.setvars(v, {300, 100})"
            + " paint.decode(png, function(d, w, h) decoded = w .. ' ' .. h end, 5, 5)");
        assertEquals("120 60 120 60", global("sizes"));
        assertEquals("true", global("metrics")); // the line height holds the ascent and the descent
        // the animation thread waits for the (paused) uptime clock; its ticks run on the main looper
        waitFor("the transition's end", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Bitmap drawn = drawScreen();
            return drawn.getPixel(99, 105) == 0 && drawn.getPixel(100, 105) == Color.BLUE && drawn.getPixel(109, 105) == Color.BLUE;
        });
        Bitmap screen = drawScreen();
        assertEquals(Color.RED, screen.getPixel(10, 20));
        assertEquals(Color.RED, screen.getPixel(59, 49));
        assertEquals(ORANGE, screen.getPixel(60, 49));
        assertEquals(ORANGE, screen.getPixel(179, 59));
        assertEquals(0, screen.getPixel(180, 60));
        assertEquals(GREEN, screen.getPixel(205, 155));
        assertEquals(0, screen.getPixel(206, 156));
        assertEquals(GREEN, screen.getPixel(253, 153));
        assertEquals(0, screen.getPixel(254, 154));
        assertEquals(GREEN, screen.getPixel(239, 39));
        assertEquals(0, screen.getPixel(240, 40));
        int hi = Integer.parseInt(global("hi"));
        assertTrue("the text's pixels", ink(screen, 10, 10 + hi, 195));

        Object font = app.luaState.h("f").Y();
        Field fontPaint = font.getClass().getDeclaredField("paint");
        fontPaint.setAccessible(true);
        Paint same = new Paint();
        same.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        same.setTextSize(((Paint) fontPaint.get(font)).getTextSize());
        assertEquals((int) same.measureText("Hi"), hi);

        Field video = AndroidScreen.class.getDeclaredField("videoRect");
        video.setAccessible(true);
        assertEquals(new Rect(10, 220, 110, 270), video.get(screen()));

        waitFor("the decoded image", () -> global("decoded").equals("120 60"));
        lua("x = paint.getvars(v) frames = paint.counter()");
        assertEquals("100", global("x"));
        assertTrue(Integer.parseInt(global("frames")) > 0);
    }

    @Test
    public void aTransitionLinkedAfterANewRootStartsOneIntervalBeforeTheFirstFrame() throws Exception {
        startApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AnimationEngine engine = (AnimationEngine) app.engine.graphics;
        Field monitor = AnimationEngine.class.getDeclaredField("monitor");
        monitor.setAccessible(true);
        LinkNode v = engine.getLink(0);
        // as setroot then setvars do, before the animation thread can take the first frame
        synchronized (monitor.get(engine)) {
            app.engine.surface.draw(engine.createCanvas());
            engine.linkAll(new LinkNode[] {v}, new IntGrid[] {engine.createMatrix(0, new int[][] {{330, 110}})});
        }
        // that frame comes at once on the standing clock: one interval (33 ms) into the transition
        v.getNext().hasBit(engine.scheduler.countRunning());
        assertEquals(11, v.getNext().getRows());
    }

    @Test
    public void aClipCutsImagesAndTextOnTheScreenAndEndsWithItsBranch() {
        startApp();
        lua("local b = paint.buffer(8, 8)"
            + " paint.render(b, paint.list(paint.fill(0xff0000, 0, 0, 4, 8), paint.fill(0x0000ff, 4, 0, 4, 8)))"
            + " local f = paint.font('sans-serif', 0, 20, 0)"
            + " paint.setroot(paint.list(paint.trans(paint.clip(paint.toimage(b), 3, 2, 2, 2), 200, 100),"
            + "   paint.clip(paint.trans(paint.text(f, 'WW', 0, 20), 10, 200), 0, 0, 20, 500), paint.fill(0xff0000, 0, 0, 4, 4)))");
        Bitmap screen = drawScreen();
        // the image's own columns 3 (red) and 4 (blue), rows 2 and 3, where the clip lies
        assertEquals(0, screen.getPixel(202, 102));
        assertEquals(Color.RED, screen.getPixel(203, 102));
        assertEquals(Color.BLUE, screen.getPixel(204, 103));
        assertEquals(0, screen.getPixel(205, 103));
        assertEquals(0, screen.getPixel(204, 104));
        assertTrue(ink(screen, 10, 20, 210));
        assertFalse(ink(screen, 20, 100, 210));
        assertEquals(Color.RED, screen.getPixel(0, 0));
    }

    @Test
    public void setvarsReadsSegmentListsLoopsAndPlainValues() {
        startApp();
        // with no root set no frames run, and getvars reads the timelines at the clock
        lua("a, b, c = paint.var(0), paint.var(0), paint.var(5)"
            + " paint.setvars(a, {{100, 200}, {100, 0}, loop = true}, b, {{100, 100}, {100, 40}}, c, 9)");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        lua("values = table.concat({paint.getvars(a, b, c)}, ' ')");
        assertEquals("100 40 9", global("values"));
    }
}
