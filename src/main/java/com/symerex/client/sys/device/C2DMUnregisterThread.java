/*
 * Started by DeviceInfo.registerPush(false), it sends a C2DM unregister request to the Google
 * services framework package. A failure clears registering and is recorded through telemetry.
 */
package com.symerex.client.sys.device;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class C2DMUnregisterThread extends Thread
{
  final DeviceInfo deviceInfo;

  C2DMUnregisterThread(DeviceInfo vInfo)
  {
    this.deviceInfo = vInfo;
  }

  @Override
  public final void run()
  {
    this.deviceInfo.registering = true;
    try
    {
      Context context = this.deviceInfo.context;
      Log.d("C2DMessaging", "unregister");
      Intent intent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
      intent.setPackage("com.google.android.gsf");
      // The app extra is a broadcast PendingIntent, through which the service identifies the
      // calling package.
      intent.putExtra("app", PendingIntent.getBroadcast(context, 0,
          new Intent(), 0));
      context.startService(intent);
    } catch (Exception e)
    {
      // Unlike the two register threads, this records the failure with the first flag false.
      this.deviceInfo.registering = false;
      this.deviceInfo.eventSink.recordFlags("Exception:" + e.toString(), false,
          false, null, System.currentTimeMillis());
    }
  }
}
