/*
 * Converts input and system callbacks into event tables and queues each one on the scheduler for a
 * Lua handler. Each table has a numeric code under SystemLib.codeKey(), and most also have a
 * timestamp under tKey(). Most events use startCallDelayed with a number per kind (2, 3 or 6);
 * A2DP and phone-call events use startCall, and resize uses resumeCall. Pointer events are routed
 * through SenderCallback, which shares cachedMessage with this class under this object's lock, so
 * repeated events of a pooled code reuse one pending table. Every delivery ends in invoke, which
 * passes the table to handler, or does nothing while handler is null.
 */
package com.symerex.client.luaj;

import com.symerex.client.sys.Callback;
import com.symerex.client.sys.Recorder;
import com.symerex.client.sys.Scheduler;
import org.luaj.vm2.ab;
import org.luaj.vm2.f;
import org.luaj.vm2.n;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

final class MessageSender implements Callback, Recorder {
    /**
     * The pooled pointer table while its delivery is pending. onPointerInput reads and writes it
     * under this object's lock, and SenderCallback clears it under the same lock once that table
     * is delivered.
     */
    private o cachedMessage = null;
    /**
     * One wrapper per sender, so every pointer delivery passes the pooling check before it reaches
     * invoke.
     */
    private SenderCallback callback = new SenderCallback(this);
    private final Scheduler connection;
    /**
     * Never assigned in this class; while it is null, invoke drops every delivered event.
     */
    s handler;

    /**
     * SenderCallback calls this and clearCachedMessage only inside synchronized (owner), the same
     * lock that onPointerInput holds.
     */
    static o peekCachedMessage(MessageSender sender) {
        return sender.cachedMessage;
    }

    /**
     * Always returns null; the return value only matches the peek accessor's type.
     */
    static o clearCachedMessage(MessageSender sender) {
        sender.cachedMessage = null;
        return null;
    }

    public MessageSender(Scheduler connection) {
        this.connection = connection;
    }

    @Override
    public final void onKeyInput(int code, int value, int id, int flags, int screenId, int timestamp, String text) {
        o table = new o(0, 5);
        table.b(SystemLib.codeKey(), s.p(code));
        table.b(SystemLib.rawKeyKey(), s.p(id));
        table.b(SystemLib.screenIdKey(), s.p(screenId));
        table.b(SystemLib.tKey(), s.p(timestamp));
        // A keymap entry for the raw id replaces the caller's value unless the m_ check on the
        // lookup is true; if the final value is 0, no key entry is added.
        s obj = SystemLib.getKeymapTable().k(id);
        if (!obj.m_()) {
            value = obj.s_();
        }
        if (value != 0) {
            table.b(SystemLib.keyKey(), s.p(value));
        }
        // Flag bits: 1 is shift, 2 is alt and 4 is ctrl. Example: flags 5 gives shift and ctrl
        // entries but no alt.
        if ((flags & 1) != 0) {
            table.b(SystemLib.shiftKey(), s.Q);
        }
        if ((flags & 2) != 0) {
            table.b(SystemLib.altKey(), s.Q);
        }
        if ((flags & 4) != 0) {
            table.b(SystemLib.ctrlKey(), s.Q);
        }
        // Text is optional; when it is null, the altChars entry is left out.
        if (text != null) {
            table.b(SystemLib.altCharsKey(), n.c(text));
        }
        // Key events are never pooled; each one is queued on its own with 3, the same number that
        // pointer events use.
        this.connection.startCallDelayed(this, new s[]{table}, 3L);
    }

    @Override
    public final void onPointerInput(int code, int xCoord, int yCoord, int screenId, int timestamp) {
        o table;
        synchronized (this) {
            // A pending table of the same code is updated in place instead of queuing another call
            boolean pooled = this.cachedMessage != null && this.cachedMessage.p(SystemLib.codeKey()).s_() == code;
            if (pooled) {
                table = this.cachedMessage;
            } else {
                table = new o(0, 5);
            }
            table.b(SystemLib.codeKey(), s.p(code));
            table.b(SystemLib.xKey(), s.p(xCoord));
            table.b(SystemLib.yKey(), s.p(yCoord));
            table.b(SystemLib.screenIdKey(), s.p(screenId));
            table.b(SystemLib.tKey(), s.p(timestamp));
            // The pooled table was already queued when it was first created, so returning here
            // avoids a second call for the same table.
            if (pooled) {
                return;
            }
            // A fresh table with code 5 or 10 becomes the pooled one. Codes 3, 4, 8 and 9 drop any
            // earlier pooled table, so later events cannot write into it. Other codes leave
            // cachedMessage unchanged.
            switch (code) {
                case 3: case 4: case 8: case 9:
                    this.cachedMessage = null;
                    break;
                case 5: case 10:
                    this.cachedMessage = table;
                    break;
            }
        }
        // Queued outside the lock through SenderCallback, which clears cachedMessage only when
        // this same table object is delivered.
        this.connection.startCallDelayed(this.callback, new s[]{table}, 3L);
    }

    @Override
    public final void onUrlEvent(int code, String url, int timestamp) {
        o table = new o(0, 3);
        table.b(SystemLib.codeKey(), s.p(code));
        table.b(SystemLib.tKey(), s.p(timestamp));
        if (url != null) {
            // Unlike the SystemLib keys, url is given as a plain string; a null url is simply left
            // out.
            table.a("url", n.c(url));
        }
        this.connection.startCallDelayed(this, new s[]{table}, 2L);
    }

    @Override
    public final void onPendingEvent(int timestamp) {
        o table = new o(0, 3);
        // Codes 33 here and 32 for partial events are fixed, and each event adds one marker entry:
        // 38 under the pending key, or true under the literal partial key.
        table.b(SystemLib.codeKey(), s.p(33));
        table.b(SystemLib.tKey(), s.p(timestamp));
        table.b(SystemLib.pendingKey(), s.p(38));
        this.connection.startCallDelayed(this, new s[]{table}, 2L);
    }

    @Override
    public final void onPartialEvent(int timestamp) {
        o table = new o(0, 3);
        table.b(SystemLib.codeKey(), s.p(32));
        table.b(SystemLib.tKey(), s.p(timestamp));
        table.a("partial", f.b(true));
        this.connection.startCallDelayed(this, new s[]{table}, 2L);
    }

    @Override
    public final void onTokenResult(String error, boolean override, boolean success, String token, long timestamp) {
        // Status is set in both branches, the error text only when success is false and error is
        // non-null, and the token only when it is non-null. The timestamp is a long here, not an
        // int as in most other events.
        o table = new o(0, 7);
        table.b(SystemLib.codeKey(), s.p(42));
        if (!success) {
            table.b(SystemLib.statusKey(), s.b(success));
            if (error != null) {
                table.b(SystemLib.errorKey(), s.i(error));
            }
        } else {
            table.b(SystemLib.statusKey(), s.b(success));
        }
        table.b(SystemLib.stateKey(), s.b(override));
        table.b(SystemLib.tKey(), s.l(timestamp));
        if (token != null) {
            table.b(SystemLib.tokenKey(), n.c(token));
        }
        this.connection.startCallDelayed(this, new s[]{table}, 2L);
    }

    @Override
    public final void onMessage(String header, String body, long timestamp) {
        o table = new o(0, 4);
        table.b(SystemLib.codeKey(), s.p(38));
        table.b(SystemLib.tKey(), s.l(timestamp));
        if (header != null) {
            table.b(SystemLib.headerKey(), n.c(header));
        }
        if (body != null) {
            ab params = n.c(body);
            // The body goes as source text to the loadstring global of SystemLib.globals, and the
            // value produced by the calls chained after it goes under bodyKey instead of the body
            // string.
            s script = SystemLib.globals.h("loadstring").a(params).ab().J().a();
            table.b(SystemLib.bodyKey(), script);
        }
        this.connection.startCallDelayed(this, new s[]{table}, 2L);
    }

    @Override
    public final void onResize(int width, int height, int screenId, int timestamp) {
        o table = new o(0, 3);
        table.b(SystemLib.codeKey(), s.p(19));
        table.b(SystemLib.screenIdKey(), s.p(screenId));
        table.b(SystemLib.tKey(), s.p(timestamp));
        table.a("w", s.p(width));
        table.a("h", s.p(height));
        // Resize is the only event sent through resumeCall, with no trailing number.
        this.connection.resumeCall(this, new s[]{table});
    }

    @Override
    public final void onLevelChanged(int level, int timestamp) {
        o table = new o(0, 3);
        table.b(SystemLib.codeKey(), s.p(35));
        table.b(SystemLib.levelKey(), s.p(level));
        table.b(SystemLib.tKey(), s.p(timestamp));
        this.connection.startCallDelayed(this, new s[]{table}, 2L);
    }

    @Override
    public final void onTimedEvent(int timestamp) {
        o table = new o(0, 2);
        table.b(SystemLib.codeKey(), s.p(36));
        table.b(SystemLib.tKey(), s.p(timestamp));
        // Timed and device-path events use 6. Device paths are converted without a null check,
        // unlike url and token.
        this.connection.startCallDelayed(this, new s[]{table}, 6L);
    }

    @Override
    public final void onDevicePathAdded(String path, int timestamp) {
        o table = new o(0, 3);
        table.b(SystemLib.codeKey(), s.p(6));
        table.b(SystemLib.devPathKey(), n.c(path));
        table.b(SystemLib.tKey(), s.p(timestamp));
        this.connection.startCallDelayed(this, new s[]{table}, 6L);
    }

    @Override
    public final void onDevicePathRemoved(String path, int timestamp) {
        o table = new o(0, 3);
        table.b(SystemLib.codeKey(), s.p(7));
        table.b(SystemLib.devPathKey(), n.c(path));
        table.b(SystemLib.tKey(), s.p(timestamp));
        this.connection.startCallDelayed(this, new s[]{table}, 6L);
    }

    @Override
    public final void onConnectivityChanged(boolean status, int timestamp) {
        o table = new o(0, 3);
        table.b(SystemLib.codeKey(), s.p(37));
        table.b(SystemLib.connectedKey(), s.b(status));
        table.b(SystemLib.tKey(), s.p(timestamp));
        this.connection.startCallDelayed(this, new s[]{table}, 2L);
    }

    @Override
    public final void onA2dpStateChanged(int status, int timestamp) {
        o table = new o(0, 4);
        table.b(SystemLib.codeKey(), s.p(43));
        table.b(SystemLib.typeKey(), SystemLib.a2dpKey());
        table.b(SystemLib.stateKey(), s.p(status));
        table.b(SystemLib.tKey(), s.p(timestamp));
        // A2DP state is tagged with a2dpKey under typeKey and, like phone-call changes, is queued
        // through startCall with no number.
        this.connection.startCall(this, new s[]{table});
    }

    @Override
    public final void onPhoneCallStateChanged(boolean active) {
        o table = new o(0, 2);
        table.b(SystemLib.codeKey(), s.p(39));
        table.b(SystemLib.onPhoneCallKey(), s.b(active));
        this.connection.startCall(this, new s[]{table});
    }

    @Override
    public final void onOrientationChanged(String orientation, int timestamp) {
        o table = new o(0, 3);
        table.b(SystemLib.codeKey(), s.p(41));
        table.b(SystemLib.orientationKey(), s.i(orientation));
        table.b(SystemLib.tKey(), s.p(timestamp));
        this.connection.startCallDelayed(this, new s[]{table}, 2L);
    }

    @Override
    public final void invoke(Object[] input) {
        // A null or empty input calls handler with no arguments. Otherwise input is cast to s[],
        // so callers must queue s[] arrays, as every method here does; any other Object[] would
        // throw ClassCastException.
        if (this.handler != null) {
            if (input == null || input.length == 0) {
                this.handler.a();
            } else {
                this.handler.b((s[]) input);
            }
        }
    }
}
