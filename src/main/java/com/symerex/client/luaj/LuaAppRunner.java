/*
 * Builds a Lua global environment, lets callers install system bindings into it, and schedules two
 * startup scripts. runStartupScripts queues this same object twice with zero delay, once for
 * initScript and once for mainScript. The scheduler later reaches invoke with a two-element array
 * naming the script and saying whether to report problems. invoke turns the file name into a
 * module name and loads it through the 'require' entry of globals.
 */
package com.symerex.client.luaj;

import com.symerex.client.sys.AppComponents;
import com.symerex.client.sys.Callback;
import com.symerex.client.sys.Scheduler;
import org.luaj.vm2.ab;
import org.luaj.vm2.n;
import org.luaj.vm2.s;

public final class LuaAppRunner implements Callback {
    /**
     * These names are read only when runStartupScripts queues the calls, so a later change affects
     * no run that is already scheduled.
     */
    public static String initScript = "init.lua";
    public static String mainScript = "main.lua";

    public final s globals;

    private static void logMessage(String msg) {
        System.out.println(new StringBuffer("LuaJApp: ").append(msg).toString());
    }

    public LuaAppRunner() {
        this(new org.luaj.vm2.o());
        org.luaj.vm2.p.s(this.globals);
        this.globals.z(new org.luaj.vm2.lib.a_2());
        this.globals.z(new org.luaj.vm2.lib.o());
        this.globals.z(new org.luaj.vm2.lib.j());
        this.globals.z(new org.luaj.vm2.lib.x());
        this.globals.z(new org.luaj.vm2.lib.r());
        this.globals.z(new org.luaj.vm2.lib.e());
    }

    private LuaAppRunner(s globals) {
        this.globals = globals;
        org.luaj.vm2.p.s(globals);
    }

    public final void installBindings(AppComponents components) {
        SystemLib.install(this.globals, components);
    }

    public final void runStartupScripts(AppComponents components) {
        Scheduler scheduler = components.scheduler;
        // The init script runs quietly (FALSE), while the main script reports exceptions and any
        // result other than s.Q (TRUE).
        scheduler.startCallDelayed(this, new Object[]{initScript, Boolean.FALSE}, 0);
        scheduler.startCallDelayed(this, new Object[]{mainScript, Boolean.TRUE}, 0);
    }

    @Override
    public final void invoke(Object[] args) {
        String scriptFile = (String) args[0];
        boolean showErrors = ((Boolean) args[1]).booleanValue();
        try {
            // Only a trailing .lua is removed, so 'main.lua' becomes 'main' while 'boot' stays as
            // it is.
            n moduleName = s.i(scriptFile.endsWith(".lua") ? scriptFile.substring(0, scriptFile.length() - 4) : scriptFile);
            s requireFn = this.globals.h("require");
            ab result = requireFn.a((ab) moduleName);
            if (showErrors && result.ab() != s.Q) {
                logMessage(new StringBuffer("script '").append(scriptFile).append("' returned ").append(result).toString());
            }
        } catch (Throwable error) {
            if (showErrors) {
                logMessage(new StringBuffer("script '").append(scriptFile).append("' threw ").append(error).toString());
            }
        }
    }
}
