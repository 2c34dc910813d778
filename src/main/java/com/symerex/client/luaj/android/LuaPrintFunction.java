/*
 * Installed as "print" by setupScreen, this function writes its arguments as one line to the
 * Android log at verbose level under the tag "LuaPrint".
 */
package com.symerex.client.luaj.android;

import android.util.Log;

import org.luaj.vm2.lib.ab;
import org.luaj.vm2.p;
import org.luaj.vm2.s;

final class LuaPrintFunction extends ab {
    final AndroidLuaJPlayer player;
    
    LuaPrintFunction(AndroidLuaJPlayer context) 
    {
        super();
        player = context;
    }

    @Override
    public final org.luaj.vm2.ab a(org.luaj.vm2.ab top) {
        StringBuilder buf = new StringBuilder();
        s tostring = p.S_().h("tostring");
        int last = top.aa();
        // Items 1 to top.aa() are each passed through the function looked up as "tostring" and
        // joined by single spaces, with none before the first item.
        for (int i = 1; i <= last; ++i)
        {
            if (i > 1) buf.append(' ');
            buf.append(tostring.a(top.o(i)).J_().f_());
        }
        Log.v("LuaPrint", buf.toString());
        return S;
    }
}
