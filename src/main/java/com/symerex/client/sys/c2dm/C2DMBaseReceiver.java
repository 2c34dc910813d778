/*
 * Handles push-messaging intents on the service's background thread. Registration results update
 * stored state and call the subclass hooks, received messages go to onMessage, and RETRY intents
 * register again with senderId. runIntentInService is the entry point from the broadcast receiver:
 * it acquires a shared partial wake lock and then starts the service. onHandleIntent releases that
 * lock in finally after the intent is handled, so each acquire is balanced by one handled intent.
 */
package com.symerex.client.sys.c2dm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

public abstract class C2DMBaseReceiver extends IntentService {

    /**
     * Created lazily in runIntentInService and shared by every intent. PowerManager wake locks are
     * reference-counted by default, so every acquire there needs the release at the end of
     * onHandleIntent.
     */
    private static PowerManager.WakeLock wakeLock;

    public static String senderId = "push-sender@mail.example";

    public C2DMBaseReceiver() {
        super("C2DMIntentService");
    }

    @Override
    public final void onHandleIntent(Intent intent) {

        Log.d("C2DMBaseReceiver", "onHandleIntent");

        try {
            Context context = getApplicationContext();
            if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            	
                Log.d("C2DMBaseReceiver", "handleRegistration");
                
                final String registrationId = intent.getStringExtra("registration_id");
                final String error = intent.getStringExtra("error");
                final String unregistered = intent.getStringExtra("unregistered");

                if (Log.isLoggable("C2DMBaseReceiver", Log.DEBUG)) {
                    Log.d("C2DMBaseReceiver", "registrationId = " + registrationId + ", error = " + error+ ", removed = " + unregistered);
                }

                // The extras are checked in this order: unregistered, then error, then success. An
                // intent carrying both unregistered and error is therefore treated only as an
                // unregistration.
                if (unregistered != null) {
                    // Remember we are unregistered.
                    C2DMRegistrar.clear(context);
                    onUnregistered();
                } else if (error != null) {
                    // we are not registered, can try again
                	C2DMRegistrar.clear(context);
                	Log.e("C2DMBaseReceiver", "Registration error " + error);
                    onError(error);
                    // Worked example with nothing stored yet: the first SERVICE_NOT_AVAILABLE
                    // schedules a retry 30000 ms ahead and stores 60000. The next one waits 60000
                    // ms and stores 120000. Other error codes schedule no retry.
                    if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                        SharedPreferences prefs = context.getSharedPreferences("com.SymeRex.MobiTVC2DMClient", 0);
                        long backoff = prefs.getLong("backoff", 30000);
                        
                        Log.d("C2DMBaseReceiver", "Scheduling registration retry, backoff = " + backoff);

                        Intent retryIntent = new Intent("com.google.android.c2dm.intent.RETRY");
                        // The same action, request code 0 and flags 0 yield a matching
                        // PendingIntent, so a later AlarmManager.set replaces any alarm still
                        // pending for it.
                        PendingIntent retryPIntent = PendingIntent.getBroadcast(context, 0, retryIntent, 0);
                        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // The backoff is a delay from now, not an absolute time since boot.
                        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + backoff, retryPIntent);
                
                        // Next retry should wait longer.
                        backoff *= 2;
                        SharedPreferences.Editor editor = prefs.edit();
                        
                        editor.putLong("backoff", backoff);
                        editor.commit();
                    } else if ("ACCOUNT_MISSING".equals(error)) {

                        context.sendBroadcast(new Intent("com.symerex.c2dm.GoogleAccountMissing"));
                    }

                } else {
                    // we are registered
                	try
                	{
    					// onRegistered runs before the ID is stored. If it throws, the catch only
    					// logs the message and dm_registration keeps its previous value.
    					onRegistered(registrationId);
    					Log.d("C2DMessaging", "setRegistrationId");
    					SharedPreferences.Editor editor = context.getSharedPreferences("com.SymeRex.MobiTVC2DMClient", 0).edit();
    					editor.putString("dm_registration", registrationId);
    					editor.commit();

                	}
                	catch (Exception e)
                	{
                		Log.e("C2DMBaseReceiver", "Registration error " + e.getMessage());
                	}
                }
            } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            	
                onMessage(context, intent);
                
            } else if (intent.getAction().equals("com.google.android.c2dm.intent.RETRY")) {
            	
            	C2DMRegistrar.register(context, C2DMBaseReceiver.senderId);
            	
            }
        } finally {
        	// Runs for every action, including unknown ones and exceptions thrown by the hooks, so
        	// the acquire in runIntentInService is always balanced.
        	wakeLock.release();	// Done with wakelock
        }
        
    }

    public abstract void onRegistered(String registrationId);

    public abstract void onUnregistered();

    protected abstract void onMessage(Context context, Intent intent);

    public abstract void onError(String errorId);

    /**
     * Only the target component is replaced, and the action and extras are kept. The service at
     * that fixed class name therefore gets the original broadcast's data.
     */
    static void runIntentInService(Context context, Intent intent) {
    	Log.d("C2DMBaseReceiver", "runIntentInService");
		if (wakeLock == null) {
		    // This is called from BroadcastReceiver, there is no init.
			PowerManager pm = (PowerManager) 
			    context.getSystemService(Context.POWER_SERVICE);
			
			// Limit desired wakeLock to just this library
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SYMEREX_C2DM_LIB"); 

		}
		// Acquired before startService so the device stays awake between the broadcast returning
		// and the service thread taking the intent.
		wakeLock.acquire();

		// The work is handed to the app's receiver service by its fixed class name.
		intent.setClassName(context, "com.symerex.client.sys.device.C2DMReceiver");
		
		context.startService(intent);

	}
	
}
