/*
 * Stores or returns a Lua environment script kept as env.lua in the app's FileCache. An action
 * ending in ".env.write" saves the "com.symerex.command.lua" extra. An action ending in
 * ".env.read" hands the file's text back as the broadcast result. The FileListener methods only
 * print status.
 */
package com.symerex.client.luaj.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.symerex.client.sys.ByteSlice;
import com.symerex.client.sys.FileListener;
import com.symerex.client.sys.cache.FileCache;

public class EnvReceiver extends BroadcastReceiver implements FileListener 
{
    @Override
    public void onReceive(Context context, Intent intent) 
    {
        String action = intent.getAction();
        if (action != null) 
        {
            // Only the action's suffix is checked, so any prefix matches.
            if (action.endsWith(".env.write")) 
            {
                Bundle extras = intent.getExtras();
                if (extras != null) 
                {
                    String envScript = extras.getString("com.symerex.command.lua");
                    FileCache cache = new FileCache(context);
                    // A missing or empty script leads to writeFile with null contents and no
                    // listener.
                    if (envScript != null && envScript.length() > 0) 
                    {
                        // getBytes and the String constructor below both use the platform default
                        // charset, so the text reads back as written.
                        byte[] contents = envScript.getBytes();
                        cache.writeFile("env.lua", new ByteSlice(contents), this);
                    } else 
                        cache.writeFile("env.lua", null, null);
                }
            } else if (action.endsWith(".env.read")) 
            {
                FileCache cache = new FileCache(context);
                try 
                {
                    ByteSlice contents = cache.openFile("env.lua", null);
                    if (contents != null) 
                    {
                        String envScript = new String(contents.bytes, contents.offset, contents.length);
                        // Result data only reaches the sender of an ordered broadcast. When
                        // env.lua is absent, no result is set.
                        setResult(Activity.RESULT_OK, envScript, null);
                    }
                } catch (Throwable e) 
                { 
                    e.printStackTrace(); 
                }
            }
        }
    }

    /**
     * onName and onOpen only print to standard output; onData and onNames ignore their arguments.
     */
    public final void onName(String name) {
        System.out.println("ConfigReceiver: could not write to cache: " +  name);
    }
    
    public final void onData(String name, ByteSlice contents) {
    }

    public final void onOpen() {
        System.out.println("EnvReceiver: settings updated");
    }
    
    public final void onNames(String[] filenames) { }
}
