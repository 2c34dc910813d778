/*
 * Turns each store notification from ObjectListener into a deferred call on the Lua target passed
 * to the constructor. Every handler builds an argument array with one of the SystemLib eventArgs
 * helpers from the handle, the media table and either a fixed number or the event's own values. It
 * then hands the array to the scheduler taken from AppComponents, with this object as the callback
 * and 5 as the last argument. When the scheduler runs the call it reaches invoke, which passes the
 * array straight to LuaCallback; the handlers keep no state of their own.
 */
package com.symerex.client.luaj;

import com.symerex.client.sys.AppComponents;
import com.symerex.client.sys.ObjectListener;
import com.symerex.client.sys.Scheduler;
import com.symerex.client.sys.StoreHandle;
import org.luaj.vm2.s;

final class CommandSender extends LuaCallback implements ObjectListener {
    private final AppComponents holder;
    /**
     * Read once from holder.scheduler in the constructor, so the handlers use that scheduler
     * instance even if the holder's field changes later.
     */
    private final Scheduler connection;

    CommandSender(s target, AppComponents holder) {
        super(target);
        this.holder = holder;
        this.connection = holder.scheduler;
    }

    /**
     * Adds nothing over LuaCallback except making the method final; the arrays queued by the
     * handlers below arrive here.
     */
    @Override
    public final void invoke(Object[] input) {
        super.invoke(input);
    }

    @Override
    public final void onOpened(StoreHandle handle) {
        // The handlers that carry no event data differ only in the fixed number given to
        // eventArgsInt: 1 here, 4 on close, 2 on clear, 12 on sync, 5 on flush and 0 on error, so
        // that number is all that separates their argument arrays.
        s[] objs = SystemLib.eventArgsInt(handle, SystemLib.getMediaTable(), 1);
        this.connection.startCallDelayed(this, objs, 5L);
    }

    @Override
    public final void onRange(StoreHandle handle, int start, int end) {
        // Unlike the other handlers, a range passes no fixed number; start and end go to
        // eventArgsTimed as given.
        s[] objs = SystemLib.eventArgsTimed(handle, SystemLib.getMediaTable(), start, end);
        this.connection.startCallDelayed(this, objs, 5L);
    }

    @Override
    public final void onClosed(StoreHandle handle) {
        s[] objs = SystemLib.eventArgsInt(handle, SystemLib.getMediaTable(), 4);
        this.connection.startCallDelayed(this, objs, 5L);
    }

    @Override
    public final void onCleared(StoreHandle handle) {
        s[] objs = SystemLib.eventArgsInt(handle, SystemLib.getMediaTable(), 2);
        this.connection.startCallDelayed(this, objs, 5L);
    }

    @Override
    public final void onSynced(StoreHandle handle) {
        s[] objs = SystemLib.eventArgsInt(handle, SystemLib.getMediaTable(), 12);
        this.connection.startCallDelayed(this, objs, 5L);
    }

    @Override
    public final void onFlushed(StoreHandle handle) {
        s[] objs = SystemLib.eventArgsInt(handle, SystemLib.getMediaTable(), 5);
        this.connection.startCallDelayed(this, objs, 5L);
    }

    @Override
    public final void onKey(StoreHandle handle, String key) {
        // Uses the same int-then-string helper as onRenamed; the two arrays differ only in the
        // number, -1 here and 7 there.
        s[] objs = SystemLib.eventArgsIntStr(handle, SystemLib.getMediaTable(), -1, key);
        this.connection.startCallDelayed(this, objs, 5L);
    }

    @Override
    public final void onKeyIndex(StoreHandle handle, String key, int index) {
        // Key comes before index here through eventArgsStrInt, the reverse of the number-then-key
        // order that onKey and onRenamed use.
        s[] objs = SystemLib.eventArgsStrInt(handle, SystemLib.getMediaTable(), key, index);
        this.connection.startCallDelayed(this, objs, 5L);
    }

    @Override
    public final void onRemovedKey(StoreHandle handle, String key) {
        // A removed key passes only the key string, with no fixed number in front.
        s[] objs = SystemLib.eventArgsStr(handle, SystemLib.getMediaTable(), key);
        this.connection.startCallDelayed(this, objs, 5L);
    }

    @Override
    public final void onError(StoreHandle handle) {
        s[] objs = SystemLib.eventArgsInt(handle, SystemLib.getMediaTable(), 0);
        this.connection.startCallDelayed(this, objs, 5L);
    }

    @Override
    public final void onIndex(StoreHandle handle, int index) {
        // eventArgsTwoInts takes a fixed number and then the event value: 3 with the index here,
        // 11 with the index in onRemoved, and 13 with the new size in onResized.
        s[] objs = SystemLib.eventArgsTwoInts(handle, SystemLib.getMediaTable(), 3, index);
        this.connection.startCallDelayed(this, objs, 5L);
    }

    @Override
    public final void onRemoved(StoreHandle handle, int index) {
        s[] objs = SystemLib.eventArgsTwoInts(handle, SystemLib.getMediaTable(), 11, index);
        this.connection.startCallDelayed(this, objs, 5L);
    }

    @Override
    public final void onRenamed(StoreHandle handle, String key) {
        s[] objs = SystemLib.eventArgsIntStr(handle, SystemLib.getMediaTable(), 7, key);
        this.connection.startCallDelayed(this, objs, 5L);
    }

    @Override
    public final void onResized(StoreHandle handle, int size) {
        s[] objs = SystemLib.eventArgsTwoInts(handle, SystemLib.getMediaTable(), 13, size);
        this.connection.startCallDelayed(this, objs, 5L);
    }
}
