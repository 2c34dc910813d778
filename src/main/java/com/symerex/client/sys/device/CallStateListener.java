/*
 * Tracks whether a call is active, for DeviceInfo.isInCall. It notifies the telemetry sink only
 * when that answer changes.
 */
package com.symerex.client.sys.device;

import android.telephony.PhoneStateListener;

final class CallStateListener extends PhoneStateListener
{
    final DeviceInfo deviceInfo;

    CallStateListener(DeviceInfo vInfo)
    {
      this.deviceInfo = vInfo;
    }

    @Override
    public final void onCallStateChanged(int state, String n)
    {
      // Only state 2 counts as active; every other state counts as not in a call.
      boolean active = state == 2;
      if (this.deviceInfo.inCall != active)
      {
        // Locks DeviceInfo, the same monitor that signal-strength updates use.
        synchronized (this.deviceInfo)
        {
          this.deviceInfo.inCall = active;
        }
        this.deviceInfo.eventSink.phoneCallStateChanged(active);
      }
    }
  }
