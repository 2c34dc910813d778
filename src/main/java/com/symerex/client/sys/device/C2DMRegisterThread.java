/*
 * Runs C2DM registration on its own thread for the accountName that DeviceInfo stored. A failure
 * clears the registering flag and records the exception text through the telemetry sink with flags
 * true and false.
 */
package com.symerex.client.sys.device;

import com.symerex.client.sys.c2dm.C2DMRegistrar;

final class C2DMRegisterThread extends Thread
{
  final DeviceInfo deviceInfo;

  C2DMRegisterThread(DeviceInfo vInfo)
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
    } catch (Exception e)
    {
      this.deviceInfo.registering = false;
      this.deviceInfo.eventSink.recordFlags("Exception:" + e.toString(), true,
          false, null, System.currentTimeMillis());
    }
  }
}
