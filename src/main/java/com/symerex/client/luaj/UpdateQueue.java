/*
 * Batches property and row changes queued by UiLib and applies them in insertion order. The
 * scheduler calls invoke, which first detaches this queue from UiLib so that changes queued
 * meanwhile start a new batch. It then hands the queue to runUpdate, whose default calls run.
 */
package com.symerex.client.luaj;

import com.symerex.client.sys.Callback;

import java.util.Vector;

public final class UpdateQueue implements Callback, Runnable {
    
    private final UiLib lib;
    protected Vector changes;
    
    protected UpdateQueue(UiLib lib) {
        this.lib = lib;
        changes = new Vector();
    }

    @Override
    public final void invoke(Object[] result) {
        UiLib.clearPendingUpdate(lib);
        lib.runUpdate(this);
    }

    @Override
    public final void run() {
        // The size is read once, and each change has its own try, so one failing setter or
        // listener is logged and the rest still run.
        for (int i = 0, e = changes.size(); i < e; i++) {
            Object t = changes.elementAt(i);
            if (t instanceof PropertyChange) {
                PropertyChange pc = (PropertyChange)t;
                try {
                    pc.target.setValue(pc.index, pc.value);
                } catch(Exception ex) {
                    lib.platform.platform.log("UiLib.sysPorpertyChange", ex);
                }
            } else if (t instanceof RowChange) {
                RowChange c = (RowChange)t;
                try {
                    c.listener.onRowsChanged(c.rows, c.start, c.count);
                } catch(Exception ex) {
                    lib.platform.platform.log("UiLib.setDataChange", ex);
                }
            }
        }
    }
}
