/*
 * Holds a screen-bright wake lock for media playback and releases it either at once or after a
 * countdown that WakeLockReleaser runs on its own thread. acquire creates and takes the lock once;
 * later calls only cancel a pending release. scheduleRelease(0) releases the lock immediately, and
 * a positive value starts or resets the countdown.
 */
package com.symerex.client.sys.device;

import android.content.Context;
import android.os.PowerManager;

final class WakeLockManager
{
  final DeviceInfo deviceInfo;
  PowerManager.WakeLock wakeLock;
  int timeoutSeconds;
  boolean releasePending;
  // The newest releaser; an older one still sleeping stops counting down.
  volatile WakeLockReleaser releaser;

  WakeLockManager(DeviceInfo vInfo)
  {
    this.deviceInfo = vInfo;
  }

  public final void acquire()
  {
    if (this.wakeLock == null)
    {
      PowerManager pm = (PowerManager) this.deviceInfo.context.getSystemService(
    		  Context.POWER_SERVICE);
      this.wakeLock = pm.newWakeLock(
          PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Media Playback Power Lock");
      if (!this.wakeLock.isHeld())
        this.wakeLock.acquire();
    }
    else
    {
      this.releasePending = false;
    }
  }

  public final void scheduleRelease(int inSeconds)
  {
    if (inSeconds == 0)
    {
      this.releasePending = false;
      if ((this.wakeLock != null) && (this.wakeLock.isHeld()))
      {
        this.wakeLock.release();
        this.wakeLock = null;
      }
    }
    else
    {
      // Changing timeoutSeconds while a releaser is counting resets its countdown: setting 10 when
      // 3 seconds remain gives 10 more seconds.
      this.timeoutSeconds = inSeconds;
      if ((this.wakeLock != null) && (!this.releasePending))
      {
        this.releasePending = true;
        // Each new releaser becomes the current one, which stops any older releaser that is still
        // sleeping.
        new Thread(new WakeLockReleaser(this)).start();
      }
    }
  }
}
