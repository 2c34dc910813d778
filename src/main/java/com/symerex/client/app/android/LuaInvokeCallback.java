/*
 * Holds a Lua call that runs later through the Callback interface. The Object[] passed to invoke
 * is ignored, because the self, function and args given to the constructor decide the call.
 */
package com.symerex.client.app.android;

import com.symerex.client.sys.Callback;

import org.luaj.vm2.ab;

final class LuaInvokeCallback implements Callback {

    final MobiCsiApplication app;
    final org.luaj.vm2.s self;
    final org.luaj.vm2.j function;
    final ab args;

    LuaInvokeCallback(MobiCsiApplication app, org.luaj.vm2.s self,
                      org.luaj.vm2.j function, ab args) {
        this.app = app;
        this.self = self;
        this.function = function;
        this.args = args;
    }

    @Override
    public final void invoke(Object[] args) {
        try {
            // With a self value it is combined with the stored args through s.a. Otherwise the
            // stored args are used alone, or ac() is called when there are none.
            if (self != null) {
                function.a(org.luaj.vm2.s.a(self, this.args));
            } else if (this.args != null) {
                function.a(this.args);
            } else {
                function.ac();
            }
        } catch (Throwable ex) {
            // Every Throwable is logged under invokemethod_in_lua and not rethrown to the caller.
            app.engine.platform.log("invokemethod_in_lua", ex);
        }
    }

}
