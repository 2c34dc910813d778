/*
 * Base class for the Lua os table. a(env) creates one OsLibFunction per entry of functionNames,
 * using the entry's index as its opcode. It then lets subclasses add entries through populateTable
 * and stores the table in N under 'os'. The functions call back into the abstract platform methods
 * through owner, and the date function also receives the table from getTable.
 */
package com.symerex.client.luaj;

import java.util.Calendar;
import java.util.TimeZone;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

public abstract class OsLibBase extends org.luaj.vm2.lib.n {
    /**
     * A name's position in this array is its opcode, so reordering the array changes which action
     * a Lua name runs.
     */
    public static final String[] functionNames = new String[]{"date", "getenv", "execute", "exit", "time", "pause"};
    public static OsLibBase instance;
    private o table;

    static o getTable(OsLibBase osLibBase) {
        return osLibBase.table;
    }

    protected OsLibBase() {
        // Each new instance overwrites this static, so it always refers to the most recently built
        // instance.
        instance = this;
    }

    protected void populateTable(o table2) {
    }

    protected boolean tryFormat(org.luaj.vm2.a_2 date, org.luaj.vm2.n arg, Calendar cal) {
        return false;
    }

    public boolean isDstOffsetChanged(TimeZone tz, long ts, Calendar cal) {
        // For example, a zone with raw offset 3600000 whose calendar reports 7200000 gives true;
        // ts is not consulted.
        return LuaDate.getZoneOffset(cal) != tz.getRawOffset();
    }

    public final String getPropertyOrDefault(String key, String def) {
        String val = getProperty(key);
        // Only null falls back to def; an empty string is returned unchanged.
        return val == null ? def : val;
    }

    @Override
    public final s a(s env) {
        this.table = new o();
        int n = functionNames.length;
        for (int i = 0; i < n; i++) {
            this.table.a(functionNames[i], new OsLibFunction(this.N, functionNames[i], i, this));
        }
        populateTable(this.table);
        this.N.a("os", this.table);
        return this.table;
    }

    public abstract void clearState();

    public abstract String formatTimeZone(TimeZone timeZone, Calendar calendar);

    public abstract void exitProcess();

    public abstract boolean executeCommand(String str);

    public abstract String getProperty(String str);

    public abstract long getTimeMillis();
}
