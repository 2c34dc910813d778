/*
 * A timeline holding one constant value: getRows returns it, its speed is 0, and hasBit never
 * reports a change, so copying into it does nothing.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.IntGrid;

final public class FixedTimeline implements IntGrid {
    public final int value;
    public final int getCols() {
        return 0;
    }
    public final int getRows() {
        return value;
    }
    public final void copyInto(IntGrid retval, int value) {
    }
    public final boolean hasBit(int animationTime) {
        return false;
    }
    public FixedTimeline(int value) {
        this.value=value;
    }
}
