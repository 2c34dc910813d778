package com.symerex.client.sys.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.symerex.client.android.AndroidReceiver;

final class PushReceiver extends AndroidReceiver
{
  final DeviceInfo deviceInfo;

  PushReceiver(DeviceInfo vInfo)
  {
    this.deviceInfo = vInfo;
  }

  @Override
  public final void onReceive(Context ctx, Intent intent)
  {
    String action = intent.getAction();
    if ("com.symerex.pushnotification".equals(action))
    {
      String msg = intent.getStringExtra("regID");
      if (msg != null)
      {
        this.deviceInfo.eventSink.recordFlags(null, true,
            true, msg, System.currentTimeMillis());
      }
      else
      {
        String header = intent.getStringExtra("header");
        String body = intent.getStringExtra("body");
        if ((header != null) || (body != null))
        {
          this.deviceInfo.eventSink.recordPair(header, body,
              System.currentTimeMillis());
        }
        else
        {
          boolean unreg = intent.getBooleanExtra("unreg", false);
          if (unreg)
            this.deviceInfo.eventSink.recordFlags(null,
                false, true, null, System.currentTimeMillis());
        }
      }
    }
    else if ("com.symerex.c2dm.GoogleAccountMissing".equals(action))
    {
      this.deviceInfo.accountListener.onAccountMissing();
    }
  }

  @Override
  public final Intent createFilterIntent(Context ctx)
  {
    IntentFilter filter = new IntentFilter("com.symerex.pushnotification");
    filter.addAction("com.symerex.c2dm.GoogleAccountMissing");
    // Only senders holding the app's own signature permission (its C2DM service) are heard.
    Intent resultIntent = ctx.registerReceiver(this.deviceInfo.pushReceiver, filter,
        ctx.getPackageName() + ".permission.C2D_MESSAGE", null);
    return resultIntent;
  }
}
