package com.symerex.client.sys.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.symerex.client.sys.IntGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a paint variable moves along the timelines that setvars links to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimelineRulesTest {
    private static int at(TimelineHolder var, int time) {
        var.getNext().hasBit(time);
        return var.getNext().getRows();
    }

    private static void link(TimelineHolder var, int time, IntGrid timeline) {
        TimelineHolder.currentTime = time;
        var.setNext(timeline);
    }

    @Test
    public void aTransitionStartsFromTheCurrentValueAndStopsAtItsEnd() {
        TimelineHolder var = new TimelineHolder(0);
        link(var, 1000, new InterpolatedTimeline(0, new int[][] {{100, 200}}));
        assertEquals(100, at(var, 1050));
        // Relinked halfway, the new transition starts from 100.
        link(var, 1050, new InterpolatedTimeline(0, new int[][] {{100, 300}}));
        assertEquals(200, at(var, 1100));
        assertTrue(var.getNext().hasBit(1150));
        assertEquals(300, var.getNext().getRows());
        assertFalse(var.getNext().hasBit(2000));
        assertEquals(300, var.getNext().getRows());
        // A plain number jumps there.
        link(var, 2000, new FixedTimeline(7));
        assertEquals(7, at(var, 2000));
    }

    @Test
    public void aCurveLongerThanAMinuteStaysOnItsPath() {
        TimelineHolder var = new TimelineHolder(0);
        link(var, 0, new InterpolatedTimeline(0, new int[][] {{100000, 100, 0}}));
        assertEquals(50, at(var, 50000));
    }

    @Test
    public void aLoopStartsEachSegmentWhereTheLastEnded() {
        TimelineHolder var = new TimelineHolder(0);
        link(var, 0, new InterpolatedTimeline(1, new int[][] {{100, 100}, {100, 0}}));
        assertEquals(50, at(var, 150));
        assertEquals(50, at(var, 250));
        assertEquals(20, at(var, 1020));
        assertTrue(var.getNext().hasBit(100000));
    }

    @Test
    public void cvelKeepsTheSpeedAcrossARelink() {
        TimelineHolder var = new TimelineHolder(0);
        link(var, 0, new InterpolatedTimeline(0, new int[][] {{400, 200}}));
        assertEquals(100, at(var, 200));
        // Speed 500 over the next 400 sets the control point to 100 + 100.
        link(var, 200, new InterpolatedTimeline(2, new int[][] {{400, 0, 100}}));
        assertEquals(150, at(var, 400));
    }
}
