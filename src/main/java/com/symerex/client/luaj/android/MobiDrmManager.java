/*
 * Bridges the Lua MobiDrmLib and serves as its own ImageCodec. It answers each request by starting
 * a new thread with a task that queries a plugin loaded by class name and replies through the
 * given Printer. encodeTo gives license info, decodeTo gives content info and setSink gives the
 * key. The callbacks run on those threads, not the caller's. Creating a manager also publishes it
 * and the shared AppComponents in static fields.
 */
package com.symerex.client.luaj.android;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.symerex.client.luaj.MobiDrmLib;
import com.symerex.client.sys.AppComponents;
import com.symerex.client.sys.ImageCodec;
import com.symerex.client.sys.Printer;

public final class MobiDrmManager extends MobiDrmLib implements ImageCodec
{
    DrmPlugin plugin = null;
    byte[] keyBytes = null;
    Context context;
    private static MobiDrmManager instance;
    
    /* Logging Helper */
    public static void logDebug(Object message) {
        // Logs at debug level under the tag "AndroidMobiDRM". message must be non-null, since
        // toString is called on it.
        Log.d("AndroidMobiDRM", message.toString());
    }

    public MobiDrmManager(Context context, AppComponents sysContext)
    {
        this.context = context;
        instance = this;
        // Static, so the most recently created manager's components are the ones MobiDrmLib uses.
        MobiDrmLib.sysContext = sysContext;
        try{
            // If the class cannot be loaded or created, plugin stays null, and KeyFetchTask then
            // reports it missing.
            plugin = (DrmPlugin)Class.forName("vomeplayer").newInstance();
        }catch(Exception e){ System.out.println(" VOMEPLAYER NOT FOUND. "); }
    }

    @Override
    protected final ImageCodec createDispatcher() {
        // The manager is the codec, so MobiDrmLib's requests arrive at the three methods below.
        return this;
    }
    
    @Override
    public final void encodeTo(byte[] src, int offset, int size, Printer callback) {
        logDebug("***** getLicenseInfo started ****");
        // Each call gets a fresh thread, so concurrent calls run in parallel and may finish in any
        // order.
        new Thread(new LicenseInfoTask(
                this, size, src, offset, callback)).start();
    }
    
    @Override
    public final void decodeTo(byte[] src, int offset, int size, Printer callback) {
        logDebug("***** getContentInfo called ****");
        new Thread(new ContentInfoTask(
                this, size, src, offset, callback)).start();
    }
    
    @Override
    public final void setSink(Printer callback) {
        new Thread(new KeyFetchTask(this, callback)).start();
    }
    
    public final String getDeviceId2() {
        String reVal;
        // Falls back to the literal "android_id" when there is no context or the telephony device
        // id is null or empty.
        if (context == null) {
            System.out.println("WARNING: mobidrm not initialized !");
            reVal = "android_id";
        } else {
            reVal = ((TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE)).getDeviceId();
            if (reVal == null || reVal.length() == 0) {
                reVal = "android_id";
            }
        }
        return reVal;
    }
}
