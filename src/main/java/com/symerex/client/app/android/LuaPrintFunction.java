/*
 * Joins its arguments, numbered 1 to aa(), into one tab-separated line after passing each through
 * the global tostring entry. It then writes that line to Android's verbose log under the LuaPrint
 * tag.
 */
package com.symerex.client.app.android;

import android.util.Log;

import org.luaj.vm2.lib.ab;

final class LuaPrintFunction extends ab {

    final MobiCsiApplication application;

    LuaPrintFunction(MobiCsiApplication application) {
        this.application = application;
    }

    @Override
    public final org.luaj.vm2.ab a(org.luaj.vm2.ab args) {
        // do tostring repeatedly
        StringBuilder b = new StringBuilder();
        // tostring is looked up on every call, so a script that reassigns it changes what gets
        // printed.
        org.luaj.vm2.s tostring = org.luaj.vm2.p.S_().h("tostring");
        for (int i = 1, n = args.aa(); i <= n; i++) {
            if (i > 1) b.append('\t');
            b.append(tostring.a(args.o(i)).J_().f_());
        }

        Log.v("LuaPrint", b.toString());
        return S;
    }

}
