/*
 * Adapts a Lua argument list to a UI entry. The name and label come from the first two values of
 * vararg, and the third value is cast to a ViewHost whose tag serves as the description.
 */
package com.symerex.client.luaj;

import org.luaj.vm2.o;
import org.luaj.vm2.s;

final class LuaUiBinding implements LuaUiEntry {
    String name;
    String label;
    com.symerex.client.ui.ViewHost bundle;

    public LuaUiBinding(o vararg) {
        this.name = vararg.k(1).E_();
        this.label = vararg.k(2).E_();
        s arg = vararg.k(3);
        Class cls = UiLib.tableClass;
        // The ViewHost Class is resolved by name once and then cached in UiLib.tableClass, which
        // SysUiFunction shares.
        if (cls == null) {
            cls = UiLib.classForName("com.symerex.client.ui.ViewHost");
            UiLib.tableClass = cls;
        }
        this.bundle = (com.symerex.client.ui.ViewHost) arg.d(cls);
    }

    @Override
    public final com.symerex.client.ui.ViewHost getBundle() {
        return this.bundle;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getDescription() {
        return this.bundle.getTag();
    }
}
