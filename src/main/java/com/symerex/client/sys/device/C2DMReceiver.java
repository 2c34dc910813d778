/*
 * Handles C2DM push messages. When no process whose name contains "symerex" is in the foreground,
 * it posts a status-bar notification whose tap launches the PUSH_LAUNCH activity with the message.
 * Otherwise it rebroadcasts the header and body on the push action that PushReceiver listens for.
 * Registration and unregistration results are also rebroadcast on that action, carrying a regID or
 * an unreg flag.
 */
package com.symerex.client.sys.device;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.symerex.client.sys.c2dm.C2DMBaseReceiver;
import com.symerex.client.sys.util.DeviceUtils;

import java.lang.reflect.Field;
import java.util.List;

public class C2DMReceiver extends C2DMBaseReceiver {

   /**
    * Overwritten on every onMessage; used for the package name and the app_name string lookup.
    */
   Context context;

   @Override
   public final void onError(String errorId) {
	   Log.e("C2DMReceiver", "onError errorID: " + errorId);
   }

   @Override
   protected final void onMessage(Context context, Intent intent) {

      Log.d("C2DMReceiver", "onMessage");
	   this.context = context;

	   // Either extra may be null; both are passed on unchanged to the notification or the
	   // rebroadcast.
	   String header = intent.getExtras().getString("header");
	   String body = intent.getExtras().getString("body");
      ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> procInfos = mActivityManager.getRunningAppProcesses();       
      boolean showNotification = true;

      // Only notify when no app process is in the foreground
      for(int i = 0; i < procInfos.size(); i++) 
      {    	  
    	  // Every process is checked, so a single foreground match is enough to suppress the
    	  // notification.
    	  if(procInfos.get(i).processName.contains("symerex") &&
   			  procInfos.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 
    	  {
    		  showNotification = false;
    	  }                    
      }

	   if (showNotification)
	   {
		   Log.d("C2DMReceiver", "showNotification");

		   NotificationManager notificationManager = (NotificationManager) getSystemService(
				   Context.NOTIFICATION_SERVICE);

		   String packageName = this.context.getPackageName();
		   int icon = android.R.drawable.sym_def_app_icon;
		   // Looks up the app's own R.drawable.icon by reflection. Any failure keeps the platform
		   // default icon.
		   try {
			   Class<?> clsIcon = Class.forName(packageName.concat(".R$drawable"));
			   Field field = clsIcon.getField("icon");
			   icon = field.getInt(null);
		   } catch (Exception ex) {
		   }
		   
		   new DeviceUtils();
		   String appName = DeviceUtils.getStringResource(this.context, "app_name");
	       if (appName == null) {
	    	   appName = "StreamApp";
	       }         

	       Notification notification = new Notification(icon, appName+" Notification", 
	    		   System.currentTimeMillis());

	       // Auto-cancel removes the notification once the user taps it.
	       notification.flags = Notification.FLAG_AUTO_CANCEL;
	       Intent launchIntent = new Intent("com.symerex.client.action.PUSH_LAUNCH");
	       launchIntent.putExtra("header", header);
	       launchIntent.putExtra("body", body);
	       launchIntent.putExtra("time", System.currentTimeMillis());
	       // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
	       // extras. The notification therefore opens with the latest header and body.
	       PendingIntent pendingIntent
	       = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

	       notification.setLatestEventInfo(getApplicationContext(),
	    		   appName, header, pendingIntent);

	       notification.vibrate = new long[]{ 100, 250, 100, 500};
	       // The fixed id 1 makes each new message replace the earlier notification instead of
	       // adding another.
	       notificationManager.notify(1, notification);
	   }
	   else
	   {
		   // PushReceiver turns this header/body broadcast into a telemetry record for the running
		   // app.
		   intent = new Intent("com.symerex.pushnotification");
		   intent.putExtra("header", header);
		   intent.putExtra("body", body);
		   sendBroadcast(intent);
	   }
   }

   @Override
   public final void onRegistered(String registrationId) {
	   Intent intent = new Intent("com.symerex.pushnotification"); 
	   intent.putExtra("regID", registrationId);
	   sendBroadcast(intent);
   }

   @Override
   public final void onUnregistered() {
	   Intent intent = new Intent("com.symerex.pushnotification"); 
	   intent.putExtra("unreg", true);
	   sendBroadcast(intent);
   }
}
