/*
 * Represents one scheduled callback with a run counter. execute invokes the callback, counts the
 * run down and asks the scheduler to run it again after the period until the counter reaches zero,
 * while isDone cancels by zeroing the counter. Threads waiting on the task object are woken when
 * it finishes or is cancelled.
 */
package com.symerex.client.sys.scheduler;

import com.symerex.client.sys.Callback;
import com.symerex.client.sys.RunStatus;

public final class ScheduledTask implements RunStatus {
  private int remaining;
  private int period;
  private final TaskScheduler scheduler;
  private boolean executing;
  protected final Callback callback;
  protected final Object[] args;

  protected ScheduledTask (
      TaskScheduler scheduler, 
      Callback task, 
      Object[] args, 
      int remaining, 
      int period) {
    this.scheduler = scheduler;
    this.callback = task;
    this.args = args;
    this.remaining = remaining;
    this.period = period;
  }

  static int getRemaining (ScheduledTask scheduledTask)
    { return scheduledTask.remaining; }

  @Override
  public final synchronized boolean isDone () {
    // Returns true only when runs remained and none was in progress; zeroing the counter still
    // stops any later reschedule.
    final boolean canceled = this.remaining > 0 && !this.executing;
    this.remaining = 0;
    this.notifyAll();
    return canceled;
  }

  @Override
  public final synchronized boolean isFailed ()
    { return this.remaining <= 0 && !this.executing; }

  final void execute () {
    try {
      synchronized (this) {
        if (this.remaining <= 0) return;
        this.executing = true;
      }

      try {
        this.callback.invoke(this.args);
      } catch (Throwable ex)
        { this.scheduler.runtime.log ("callback.call: ", ex); }
      finally {
        synchronized (this) {
          this.executing = false;
          // For example, a count of 3 with period 100 runs, drops to 2 and is queued 100 ms later.
          if (--this.remaining <= 0) {
            this.notifyAll();
            return;
          }
        }
        TaskScheduler.scheduleDelayedFrom (scheduler, this, this.period);
      }

    } catch (Throwable ex) 
    { this.scheduler.runtime.log ("task.execute: ", ex); }
  }

}
