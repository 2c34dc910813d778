/*
 * Performs the same registration run as C2DMRegisterThread, but is started by
 * DeviceInfo.onAccountChanged when the account passed is null. It reuses the stored accountName,
 * and failures clear registering and are recorded as exception text.
 */
package com.symerex.client.sys.device;

import com.symerex.client.sys.c2dm.C2DMRegistrar;

final class C2DMRetryThread extends Thread
{
  final DeviceInfo deviceInfo;

  C2DMRetryThread(DeviceInfo vInfo)
  {
    this.deviceInfo = vInfo;
  }

  @Override
  public final void run()
  {
    this.deviceInfo.registering = true;
    try
    {
      C2DMRegistrar.register(this.deviceInfo.context, this.deviceInfo.accountName);
    } catch (Exception localException)
    {
      this.deviceInfo.registering = false;
      this.deviceInfo.eventSink.recordFlags("Exception:"
          + localException.toString(), true, false, null,
          System.currentTimeMillis());
    }
  }
}
