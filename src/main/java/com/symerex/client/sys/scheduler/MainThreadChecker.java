package com.symerex.client.sys.scheduler;

/** Main thread checker for task scheduler    */
public interface MainThreadChecker {
  /**
   * A false result makes awaitHandle throw, which resumeCall logs.
   */
  boolean isMainThread ();
}
