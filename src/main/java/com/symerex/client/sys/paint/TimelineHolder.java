/*
 * Holds the timeline a link currently follows. setNext starts the new timeline from the old one at
 * the shared static currentTime, which callers set first.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.IntGrid;
import com.symerex.client.sys.LinkNode;

final public class TimelineHolder implements LinkNode {
    public static int currentTime;
    protected IntGrid timeline;
    public final IntGrid getNext() {
        return timeline;
    }
    public final void setNext(IntGrid nextTimeline) {
        nextTimeline.copyInto(timeline, currentTime);
        timeline=nextTimeline;
    }
    public TimelineHolder(int randomDataValue) {
        timeline=new FixedTimeline(randomDataValue);
    }
}
