package com.symerex.client.sys.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.symerex.client.android.AndroidReceiver;

final class BatteryReceiver extends AndroidReceiver
{
  final DeviceInfo deviceInfo;

  BatteryReceiver(DeviceInfo vInfo)
  {
    this.deviceInfo = vInfo;
  }

  @Override
  public final void onReceive(Context ctx, Intent intent)
  {
    String action = intent.getAction();
    if (Intent.ACTION_BATTERY_CHANGED.equals(action))
    {
      // Both extras default to -1 when absent, so getBatteryLevel reports -1 until a broadcast
      // carries a level.
      this.deviceInfo.batteryLevel = intent.getIntExtra("level", -1);
      this.deviceInfo.batteryStatus = intent.getIntExtra("status", -1);
      // Collapses the raw status into DeviceInfo's charging state: 2 becomes 1; 3, 4 and 5 become
      // 0; anything else, including a missing extra, becomes -1. For example, raw 5 gives 0.
      switch (this.deviceInfo.batteryStatus)
      {
      case 3:
      case 4:
      case 5:
        this.deviceInfo.batteryStatus = 0;
        break;
      case 2:
        this.deviceInfo.batteryStatus = 1;
        break;
      default:
        this.deviceInfo.batteryStatus = -1;
      }
      this.deviceInfo.eventSink.batteryLevelChanged(this.deviceInfo.batteryLevel);
    }
  }

  @Override
  public final Intent createFilterIntent(Context ctx)
  {
    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    // Registers the instance that DeviceInfo created and stored in batteryReceiver. The returned
    // intent is the current sticky battery broadcast, or null if there is none.
    Intent resultIntent = ctx.registerReceiver(
    		this.deviceInfo.batteryReceiver, filter);
    return resultIntent;
  }
}
