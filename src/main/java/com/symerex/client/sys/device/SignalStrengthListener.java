/*
 * Stores each signal-strength callback in DeviceInfo and wakes the thread waiting in
 * getSignalLevel. Its run method, posted by SignalListenerStarter, ends the subscription.
 */
package com.symerex.client.sys.device;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class SignalStrengthListener extends PhoneStateListener
  implements Runnable
{
  final DeviceInfo deviceInfo;

  private SignalStrengthListener(DeviceInfo vInfo)
  {
    this.deviceInfo = vInfo;
  }

  SignalStrengthListener(DeviceInfo vInfo, byte unused)
  {
    this(vInfo);
  }

  @Override
  public final void run()
  {
    // Only the current listener unsubscribes. Listening with 0 stops all events, and clearing the
    // field lets the next getSignalLevel start a fresh subscription.
    if (this.deviceInfo.signalListener == this)
    {
      ((TelephonyManager) this.deviceInfo.context.getSystemService(
    		  Context.TELEPHONY_SERVICE)).listen(this, 0);
      this.deviceInfo.signalListener = null;
    }
  }

  @Override
  public final void onSignalStrengthChanged(int signalStrength)
  {
    // The code must hold DeviceInfo's monitor to call notify. getSignalLevel waits on that same
    // monitor.
    synchronized (this.deviceInfo)
    {
    	this.deviceInfo.signalStrength = signalStrength;
    	this.deviceInfo.notify();
    }
  }
}
