/*
 * Counts a WakeLockManager's timeoutSeconds down once per second, then releases the wake lock
 * unless the release was cancelled.
 */
package com.symerex.client.sys.device;

final class WakeLockReleaser
  implements Runnable
{
  final WakeLockManager wakeLockManager;

  WakeLockReleaser(WakeLockManager vWakeLock)
  {
    this.wakeLockManager = vWakeLock;
    // Registering here retires the previous releaser, because both the loop and the release check
    // require the releaser to be current.
    vWakeLock.releaser = this;
  }

  @Override
  public final void run()
  {
    try
    {
      // Stops early when acquire clears releasePending or a newer releaser takes over. A 5-second
      // timeout sleeps five times before releasing.
      while ((this.wakeLockManager.releaser == this) && (this.wakeLockManager.timeoutSeconds > 0) && (this.wakeLockManager.releasePending))
      {
    	  this.wakeLockManager.timeoutSeconds -= 1;
        Thread.sleep(1000L);
      }
      // A cancelled countdown leaves timeoutSeconds above 0, so nothing is released.
      if ((this.wakeLockManager.releaser == this) && (this.wakeLockManager.timeoutSeconds <= 0))
      {
    	  this.wakeLockManager.releasePending = false;
        if ((this.wakeLockManager.wakeLock != null) && (this.wakeLockManager.wakeLock.isHeld()))
        {
        	this.wakeLockManager.wakeLock.release();
        	this.wakeLockManager.wakeLock = null;
        }
      }
    }
    catch (Exception localException)
    {
    }
  }
}
