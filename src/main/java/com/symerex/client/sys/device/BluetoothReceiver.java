/*
 * Turns two forms of A2DP broadcast into one 0/1/2 state reported through DeviceInfo's telemetry
 * sink: the sink-state action and the profile connection-state action. createFilterIntent
 * registers for both actions. onReceive maps each action's own extra and drops values it does not
 * list.
 */
package com.symerex.client.sys.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.symerex.client.android.AndroidReceiver;

final class BluetoothReceiver extends AndroidReceiver
{
  final DeviceInfo deviceInfo;

  BluetoothReceiver(DeviceInfo vInfo)
  {
    this.deviceInfo = vInfo;
  }

  @Override
  public final void onReceive(Context ctx, Intent intent)
  {
    String action = intent.getAction();

    if ("android.bluetooth.a2dp.action.SINK_STATE_CHANGED".equals(action))
    {
      int status = intent.getIntExtra(
          "android.bluetooth.a2dp.extra.SINK_STATE", -1);
      // Sink-state mapping is 0 to 0, 1 to 1 and 4 to 2. Values 2 and 3 and the -1 default send
      // nothing.
      switch (status)
      {
      case 0:
        this.deviceInfo.eventSink.a2dpStateChanged(0);
        break;
      case 1:
        this.deviceInfo.eventSink.a2dpStateChanged(1);
        break;
      case 4:
        this.deviceInfo.eventSink.a2dpStateChanged(2);
        break;
      case 2:
      case 3:
      }
    } else if ("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED".equals(action))
    {
      int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE",
          -1);
      // Profile states 0, 1 and 2 pass through unchanged. Anything else, including the -1 default,
      // is ignored.
      switch (state)
      {
      case 0:
        this.deviceInfo.eventSink.a2dpStateChanged(0);
        break;
      case 1:
        this.deviceInfo.eventSink.a2dpStateChanged(1);
        break;
      case 2:
        this.deviceInfo.eventSink.a2dpStateChanged(2);
      }
    }
  }

  @Override
  public final Intent createFilterIntent(Context ctx)
  {
    IntentFilter filter = new IntentFilter("android.bluetooth.a2dp.action.SINK_STATE_CHANGED");
    filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
    // Registers the instance stored in DeviceInfo's bluetoothReceiver field; the returned sticky
    // intent may be null.
    Intent resultIntent = ctx.registerReceiver(
    		this.deviceInfo.bluetoothReceiver, filter);
    return resultIntent;
  }
}
