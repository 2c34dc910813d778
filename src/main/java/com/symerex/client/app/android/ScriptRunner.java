/*
 * Loads a Lua module by name through the global require function. args[0] is the name; a trailing
 * .lua is dropped, so "menu.lua" becomes "menu". args[1] is a Boolean that turns on logging of
 * unexpected results and of thrown errors; when it is false, failures are silent.
 */
package com.symerex.client.app.android;

import android.util.Log;

import com.symerex.client.sys.Callback;

import org.luaj.vm2.ab;

final class ScriptRunner implements Callback {

    final MobiCsiApplication application;

    ScriptRunner(MobiCsiApplication application) {
        this.application = application;
    }

    @Override
    public final void invoke(Object[] args) {
        // Both casts run before the try block, so a missing argument or one of the wrong type
        // throws to the caller and is not logged.
        final String scriptText = (String) args[0];
        final boolean logErrors = ((Boolean) args[1]);
        try {
            String libName;
            if (scriptText.endsWith(".lua")) {
                libName = scriptText.substring(0, scriptText.length() - 4);
            } else {
                libName = scriptText;
            }
            org.luaj.vm2.n script = org.luaj.vm2.s.i(libName);
            ab result = application.luaState.h("require").a((ab) script);
            // A result is logged only when its ab() value differs from s.Q.
            if (logErrors && result.ab() != org.luaj.vm2.s.Q) {
                Log.v("LuaPrint", "script '" + scriptText + "' returned " + result);
            }
        } catch (Throwable e) {
            if (logErrors) application.engine.platform.log("script '" + scriptText + "' threw ", e);
        }
    }

}
