/*
 * Sends file and location-fix results back to one Lua target as deferred calls. Each callback
 * builds a short argument array whose leading value marks the kind of result. It queues the array
 * on the scheduler with 4, or with 2 for a location fix.
 */
package com.symerex.client.luaj;

import com.symerex.client.sys.ByteSlice;
import com.symerex.client.sys.FileListener;
import com.symerex.client.sys.LocationFixListener;
import com.symerex.client.sys.Scheduler;
import org.luaj.vm2.n;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

final class RequestSender extends LuaCallback implements FileListener, LocationFixListener {
    private final Scheduler connection;

    RequestSender(s target, Scheduler connection) {
        super(target);
        this.connection = connection;
    }

    @Override
    public final void onName(String name) {
        // A name event leads with -1 followed by the name; open, data and name-list results lead
        // with 0.
        connection.startCallDelayed(this, new s[]{s.p(-1), n.c(name)}, 4L);
    }

    @Override
    public final void onOpen() {
        connection.startCallDelayed(this, new s[]{s.p(0)}, 4L);
    }

    @Override
    public final void onData(String name, ByteSlice data) {
        s obj;
        // A null slice is replaced with s.P, so the data array always has three values.
        if (data != null) {
            obj = SystemLib.sliceToLua(data);
        } else {
            obj = s.P;
        }
        connection.startCallDelayed(this, new s[]{s.p(0), obj, s.i(name)}, 4L);
    }

    @Override
    public final void onNames(String[] names) {
        connection.startCallDelayed(this, new s[]{s.p(0), SystemLib.toLuaArray(names)}, 4L);
    }

    /**
     * A status report leads with R and P, followed by the text and the code.
     */
    @Override
    public final void onStatus(String statusText, int code) {
        connection.startCallDelayed(this, new s[]{s.R, s.P, s.i(statusText), s.p(code)}, 4L);
    }

    @Override
    public final void onFix(double lat, double lon, double acc, long t) {
        // Latitude, longitude, accuracy and time all go through s.l; the array is then Q, this
        // table and P.
        o table = new o(0, 3);
        table.b(SystemLib.latKey(), s.l(lat));
        table.b(SystemLib.longKey(), s.l(lon));
        table.b(SystemLib.accuracyKey(), s.l(acc));
        table.b(SystemLib.tKey(), s.l(t));
        connection.startCallDelayed(this, new s[]{s.Q, table, s.P}, 2L);
    }
}
