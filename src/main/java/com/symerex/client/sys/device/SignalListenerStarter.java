/*
 * Runs on DeviceInfo's handler to start a short signal-strength subscription. It subscribes a new
 * SignalStrengthListener only when none is active. It then posts that listener to the same
 * handler, whose run unsubscribes it, so the subscription ends when the handler reaches that post.
 */
package com.symerex.client.sys.device;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class SignalListenerStarter
  implements Runnable
{
  final DeviceInfo deviceInfo;

  SignalListenerStarter(DeviceInfo vInfo)
  {
    this.deviceInfo = vInfo;
  }

  @Override
  public final void run()
  {
    if (this.deviceInfo.signalListener == null)
    {
      this.deviceInfo.signalListener = new SignalStrengthListener(this.deviceInfo,
          (byte) 0);
      ((TelephonyManager) this.deviceInfo.context.getSystemService(Context.TELEPHONY_SERVICE))
      	.listen(this.deviceInfo.signalListener,
          PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
      this.deviceInfo.handler.post(this.deviceInfo.signalListener);
    }
  }
}
