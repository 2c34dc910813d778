/*
 * Runs on its own thread, started by MobiDrmManager.setSink, and sends the DRM key to a Printer.
 * It sends the plugin's key through printBytes, or, failing that, the cached key through printRaw.
 * The key is also left in the manager's keyBytes field.
 */
package com.symerex.client.luaj.android;

import android.content.Context;

import com.symerex.client.sys.Printer;

final class KeyFetchTask implements Runnable
{
    final MobiDrmManager owner;
    final Printer callback;
    
    KeyFetchTask(MobiDrmManager drmManager, Printer conn)
    {
        owner = drmManager;
        callback = conn;
    }
    
    public final void run()
    { 
        DrmPlugin o = owner.plugin;
        Context context;        
        // Without a loaded plugin, only the "drm class is missing" line is sent.
        if (o != null)
        {
            o = owner.plugin;
            String md = owner.getDeviceId2();
            context = owner.context;
            String mobiFile = owner.context.getFilesDir() + "/mobifile";
            owner.keyBytes = o.getKey();
            // A null key falls back to the cached key; if that is also null, the callback gets
            // nothing.
            if (owner.keyBytes == null)
            {   
                o = owner.plugin;
                context = owner.context;
                mobiFile = owner.context.getFilesDir() + "/mobifile";
                owner.keyBytes = o.getCachedKey();
                // Logs a length of 0 when the cached key is null.
                MobiDrmManager.logDebug("### called get keylength = " +
                        (owner.keyBytes == null ? 0 : owner.keyBytes.length));
                if (owner.keyBytes != null)
                    callback.printRaw(owner.keyBytes);
            }
            else {        
                callback.printBytes(owner.keyBytes);
            }
        }
        else {
            callback.printLine("drm class is missing");
        }
    }
}
