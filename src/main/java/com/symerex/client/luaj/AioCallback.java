/*
 * Turns connection events from ConnectionCallbacks into argument arrays and queues them on the
 * scheduler with startCallDelayed, so the Lua target is not called directly from the callback.
 * Most events queue this object with the connection wrapped by SystemLib.getAioTable() plus a
 * numeric code. Byte data goes through AioCallbackBridge, which lets chunks arriving in the same
 * array merge into one queued call. The fields pending, buffer and args describe that single
 * outstanding byte delivery and change only under this object's lock.
 */
package com.symerex.client.luaj;

import com.symerex.client.sys.ByteSink;
import com.symerex.client.sys.ConnectionCallbacks;
import com.symerex.client.sys.RunStatus;
import com.symerex.client.sys.Scheduler;

import org.luaj.vm2.n;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

final class AioCallback extends LuaCallback implements ConnectionCallbacks {

    private final Scheduler queue;
    /**
     * Queued in place of this object for byte deliveries; it clears pending before running invoke.
     */
    private AioCallbackBridge listener;
    /**
     * Status of the queued byte delivery, or null when none is waiting.
     */
    RunStatus pending;
    /**
     * Array the queued chunk was taken from; only later chunks in this same array are merged into
     * it.
     */
    byte[] buffer;
    /**
     * Argument array of the queued byte delivery, kept so that its third slot can be rebuilt
     * before it runs.
     */
    Object[] args;

    AioCallback(s target, Scheduler queue) {
        super(target);
        this.listener = new AioCallbackBridge(this);
        this.pending = null;
        this.queue = queue;
    }

    /**
     * Simple events reuse eventArgsInt, each with its own code: open 6, close 0, ready 8, cancel
     * 7, pause 20, resume 4 and done 21.
     */
    @Override
    public final void onOpen(ByteSink connection) {
        queue.startCallDelayed(this,
                SystemLib.eventArgsInt(connection, SystemLib.getAioTable(), 6),
                6L);
    }

    @Override
    public final void onClose(ByteSink connection) {
        queue.startCallDelayed(this,
                SystemLib.eventArgsInt(connection, SystemLib.getAioTable(), 0),
                6L);
    }

    @Override
    public final void onStatusText(ByteSink connection, int code, String text) {
        // A null text becomes "Aio Error", so the queued call always carries some text.
        if (text == null) text = "Aio Error";
        queue.startCallDelayed(this,
                SystemLib.eventArgsIntStrRev(connection, SystemLib.getAioTable(), code, text),
                6L);
    }

    @Override
    public final RunStatus onBytes(ByteSink connection, byte[] data, int offset, int length) {
        // Returns null except when a delivery is queued and the chunk comes in a different array;
        // then the queued status is returned and nothing new is scheduled.
        synchronized (this) {
            if (pending != null) {
                if (data != buffer) {
                    return pending;
                } else {
                    // widen the still undelivered chunk over the same buffer
                    final n chunk = (n) args[2];
                    // The new slice reuses the queued slice's c field and sets its d field to the
                    // old d plus length.
                    args[2] = s.c(data, chunk.c, chunk.d + length);
                }
            } else {
                // First chunk: record the array and queue a three-item call of wrapped connection,
                // code 1 and data slice.
                buffer = data;
                s[] args = new s[3];
                args[0] = s.a(connection, SystemLib.getAioTable());
                args[1] = s.p(1);
                args[2] = s.c(data, offset, length);
                this.args = args;
                // The call targets listener rather than this, so pending is cleared just before
                // the chunk is handed on, and bytes after that point start a new delivery.
                pending = queue.startCallDelayed(listener,
                        args,
                        6L);
            }
            return null;
        }
    }

    @Override
    public final void onReady(ByteSink connection) {
        queue.startCallDelayed(this,
                SystemLib.eventArgsInt(connection, SystemLib.getAioTable(), 8),
                6L);
    }

    @Override
    public final void onCancel(ByteSink connection) {
        queue.startCallDelayed(this,
                SystemLib.eventArgsInt(connection, SystemLib.getAioTable(), 7),
                6L);
    }

    @Override
    public final void onStatusTable(ByteSink connection, int code, String[][] value) {
        // Queues two separate calls that share one wrapped connection: code 10 with the status
        // code, then code 11 with the converted table.
        org.luaj.vm2.r aio = s.a(connection, SystemLib.getAioTable());
        queue.startCallDelayed(this, new s[]{aio, s.p(10), s.p(code)},
                6L);
        queue.startCallDelayed(this, new s[]{aio, s.p(11), SystemLib.toLuaTable(value)},
                6L);
    }

    @Override
    public final void onText(ByteSink connection, String text) {
        queue.startCallDelayed(this,
                SystemLib.eventArgsIntStr(connection, SystemLib.getAioTable(), 3, text),
                6L);
    }

    @Override
    public final void onError(ByteSink connection, String text) {
        queue.startCallDelayed(this,
                SystemLib.eventArgsIntStr(connection, SystemLib.getAioTable(), 2, text),
                6L);
    }

    @Override
    public final void onTable(ByteSink connection, String[][] columns) {
        // Each columns entry needs at least four items (name, size, type, modified), or an
        // ArrayIndexOutOfBoundsException is thrown. An entry whose type is "dir" gets s.P as its
        // size instead of the column value.
        final o rows = new o();
        for (int i = 0; i < columns.length; i++) {
            final o row = new o();
            row.a("name", n.c(columns[i][0]));
            row.a("size", "dir".equals(columns[i][2]) ? s.P : n.c(columns[i][1]));
            row.a("type", n.c(columns[i][2]));
            row.a("modified", n.c(columns[i][3]));
            rows.c(i, row);
        }
        s[] args = new s[3];
        args[0] = s.a(connection, SystemLib.getAioTable());
        args[1] = s.p(9);
        args[2] = rows;
        queue.startCallDelayed(this, args,
                6L);
    }

    @Override
    public final void onPause(ByteSink connection) {
        queue.startCallDelayed(this,
                SystemLib.eventArgsInt(connection, SystemLib.getAioTable(), 20),
                6L);
    }

    @Override
    public final void onResume(ByteSink connection) {
        queue.startCallDelayed(this,
                SystemLib.eventArgsInt(connection, SystemLib.getAioTable(), 4),
                6L);
    }

    @Override
    public final void onTime(ByteSink connection, long time) {
        queue.startCallDelayed(this,
                SystemLib.eventArgsLong(connection, SystemLib.getAioTable(), time),
                6L);
    }

    @Override
    public final void onTimeout(ByteSink connection, long time) {
        // Builds its array inline as wrapped connection, code 15 and time, rather than going
        // through eventArgsLong as onTime does.
        queue.startCallDelayed(this, new s[]{s.a(connection, SystemLib.getAioTable()),
                        s.p(15), s.l(time)},
                6L);
    }

    @Override
    public final void onDone(ByteSink connection) {
        queue.startCallDelayed(this,
                SystemLib.eventArgsInt(connection, SystemLib.getAioTable(), 21),
                6L);
    }

}
