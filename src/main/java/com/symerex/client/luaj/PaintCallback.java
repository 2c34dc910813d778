/*
 * Answers an ArrayFiller fill request by scheduling a call on a Lua paint target. For a non-null
 * owner it looks up the owner's canvas through the bridge context and resets the paint variables.
 * It then applies the stored row and column indexes as paint ops 0 and 1. Finally it queues the
 * paint drawable, the paint table, width and height with 4 as the last argument.
 */
package com.symerex.client.luaj;

import com.symerex.client.sys.ArrayFiller;
import com.symerex.client.sys.Scheduler;
import com.symerex.client.sys.paint.PointValue;
import com.symerex.client.sys.paint.SettablePainter;
import org.luaj.vm2.k;
import org.luaj.vm2.s;

final class PaintCallback extends LuaCallback implements ArrayFiller {
    private final SystemLib bridge;
    private final Scheduler connection;
    /**
     * Fixed at construction and not changed anywhere in this class.
     */
    private int rowIndex;
    private int colIndex;

    PaintCallback(SystemLib bridge, s target, Scheduler connection, int rowIndex, int colIndex) {
        super(target);
        this.bridge = bridge;
        this.connection = connection;
        this.rowIndex = rowIndex;
        this.colIndex = colIndex;
    }

    @Override
    public final void fill(Object owner, int width, int height) {
        // A null owner does nothing, so no Lua call is queued for that fill.
        if (owner != null) {
            SettablePainter objTarget = SystemLib.getContext(bridge).graphics.canvasOf(owner);
            // The cast assumes canvasOf returns a PointValue; any other SettablePainter would
            // throw ClassCastException here.
            PointValue painter = (PointValue) objTarget;
            // The reset runs before both paint ops, so they start from the state it sets up.
            SystemLib.resetPaintVars();
            k valueX = s.p(rowIndex);
            k valueY = s.p(colIndex);
            SystemLib.applyPaintOp(bridge, painter, 0, valueX);
            SystemLib.applyPaintOp(bridge, painter, 1, valueY);
            s[] objs = SystemLib.eventArgsTwoInts(SystemLib.paintDrawable(bridge, objTarget), SystemLib.getPaintTable(), width, height);
            connection.startCallDelayed(this, objs, 4L);
        }
    }
}
