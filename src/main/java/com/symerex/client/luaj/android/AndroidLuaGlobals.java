/*
 * Passes the activity context and the shared app components to each SysEventListener it handles.
 * setupScreen installs an instance as the global EventDispatcher before any Lua code runs.
 */
package com.symerex.client.luaj.android;

import android.content.Context;

import com.symerex.client.luaj.EventDispatcher;
import com.symerex.client.luaj.SysEventListener;
import com.symerex.client.sys.AppComponents;

public final class AndroidLuaGlobals extends EventDispatcher {
    private Context context;
    private AppComponents components;
    
    public AndroidLuaGlobals(Context androidContext, AppComponents sysComponents) {
        context = androidContext;
        components = sysComponents;
    }
    
    @Override
    protected final void handle(SysEventListener callback) {
        ((SysEventListener) callback).dispatch(context, components);
    }
}
