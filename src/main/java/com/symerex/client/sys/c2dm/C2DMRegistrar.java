package com.symerex.client.sys.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Asks the C2DM service for a registration id; the answer comes back as a REGISTRATION intent
 * to C2DMBroadcastReceiver. clear forgets the id that C2DMBaseReceiver stored.
 */
public final class C2DMRegistrar {

    public static void register(Context context, String sender) {
        Log.d("C2DMessaging", "register");
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage("com.google.android.gsf");
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0,
            new Intent(), PendingIntent.FLAG_IMMUTABLE));
        intent.putExtra("sender", sender);
        context.startService(intent);
    }

    public static void clear(Context context) {
        context.getSharedPreferences("com.SymeRex.MobiTVC2DMClient", 0).edit()
            .remove("dm_registration").commit();
    }
}
