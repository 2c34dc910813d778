package com.symerex.client.sys.scheduler;

import android.os.SystemClock;

import com.symerex.client.sys.Logger;

/** A task scheduler that measures running time from system uptime    */
public final class UptimeScheduler extends TaskScheduler {
  /** System uptime when this class was loaded     */
  private static final long startTime = SystemClock.uptimeMillis();

  public UptimeScheduler (
      Logger logger, 
      MainThreadChecker threadCheck    ) {
    super (logger, threadCheck);
  }

  @Override
  public final int countRunning () { 
    // Milliseconds since this class was loaded, counted in uptime, which pauses in deep sleep. The
    // int cast wraps after 2^31 ms, about 24.8 days.
    return (int) (SystemClock.uptimeMillis() - startTime); 
  }
  
  public static int toElapsed (long time) {
    return (int) (time - startTime);
  }

  
  /**
   * Wakes the worker blocked in takeNextTask so it checks its queue again.
   */
  public final void wakeUp () {
    synchronized (this) 
      { this.notify(); }
  }

}
