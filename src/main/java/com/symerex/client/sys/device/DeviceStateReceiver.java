package com.symerex.client.sys.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.symerex.client.android.AndroidReceiver;

/**
 * Reports storage cards coming and going: a mounted path is recorded as text (SD_INSERTED) and a
 * removed one is removed (SD_REMOVED).
 */
final class DeviceStateReceiver extends AndroidReceiver
{
  final DeviceInfo deviceInfo;

  DeviceStateReceiver(DeviceInfo vInfo)
  {
    this.deviceInfo = vInfo;
  }

  @Override
  public final void onReceive(Context ctx, Intent intent)
  {
    String action = intent.getAction();
    String path = intent.getData() != null ? intent.getData().getPath() : null;
    if (Intent.ACTION_MEDIA_MOUNTED.equals(action))
      this.deviceInfo.eventSink.devicePathAdded(path);
    else if (Intent.ACTION_MEDIA_REMOVED.equals(action))
      this.deviceInfo.eventSink.devicePathRemoved(path);
  }

  @Override
  public final Intent createFilterIntent(Context ctx)
  {
    IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
    filter.addAction(Intent.ACTION_MEDIA_REMOVED);
    filter.addDataScheme("file");
    return ctx.registerReceiver(this.deviceInfo.deviceStateReceiver, filter);
  }
}
