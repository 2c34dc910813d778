package com.symerex.client.sys.scheduler;

import com.symerex.client.sys.Callback;
import com.symerex.client.sys.Logger;
import com.symerex.client.sys.RunStatus;
import com.symerex.client.sys.Scheduler;
import com.symerex.client.sys.util.ObjectQueue;
import com.symerex.client.sys.util.TimedQueue;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
Default simple scheduler.
 */
public class TaskScheduler implements Scheduler, Runnable {

  /*  Protected for use by subclasses.
   */
  protected final TimedQueue monitor = new TimedQueue();
  public final Logger runtime;
  private RunStatus taskLock;
  private final long startTime;
  private Stack pendingTasks;
  private Thread workerThread;
  private ObjectQueue threadRefs;
  private RunStatus waitingTask;
  /**
   * 0 means running, 1 means stopping after stopAll, and 2 means stopped once run() has returned.
   * It is read and written only while holding this.
   */
  private int state;

  private ScheduledTask nextTask;
  private ScheduledTask interruptTask;
  private final MainThreadChecker mainThreadCheck;


  static  RunStatus scheduleDelayedFrom (
      TaskScheduler instance, 
      ScheduledTask task, 
      int delay    ) 
    { return  instance.scheduleDelayed (task, delay); }

  private  RunStatus scheduleDelayed (ScheduledTask task, int delay) { 
    return  scheduleAt (task, System.currentTimeMillis() + delay); 
  }

  private  RunStatus scheduleAt (ScheduledTask task, long time) {
    synchronized (this) {
      // Returns null and schedules nothing once stopped, or when the task has no runs left because
      // it finished or was cancelled by isDone.
      if (this.state == 2 || ScheduledTask.getRemaining(task) <= 0) 
        { task = null; }
      else if (monitor.schedule (time, task) == 0) 
        { this.notify(); }
    }
    return task;
  }

  private void awaitHandle (RunStatus task) {
    // With a checker set, only its main thread may block here. A null checker skips the test.
    if (mainThreadCheck != null && !mainThreadCheck.isMainThread()) throw
      new IllegalStateException ("blockMainThread not called on main thread");
    
    while (true) {
      ScheduledTask interrupt;
      synchronized (this) {
        this.waitingTask = null;
        // Returns once the task has no runs left and none in progress.
        if (task.isFailed()) return;
        if ((interrupt = this.interruptTask) != null) 
          this.interruptTask = null;
        else
          this.waitingTask = task;          
      }
  
      // The test is repeated under the task lock so a notifyAll from execute between the check
      // above and wait() is not missed.
      try {
        if (interrupt != null) 
          interrupt.execute();
        else
          synchronized (task)
            { if (!task.isFailed() && this.interruptTask == null) task.wait(); }
      } catch (Exception ex)
        { runtime.log ("invoke", ex); }
    }
  }

  /** Returns the next task to run, or null once shut down
    */
  private synchronized ScheduledTask takeNextTask () {
    while (true)
      try {
        while (true) {
          // A resumeCall task is served before pending thread starts and due timed calls.
          if (this.nextTask != null) {
            // a message is ready
            final ScheduledTask result = this.nextTask;
            this.nextTask = null;
            return result;
          }
  
          //else wait for next scheduled / queued call or message
          if (this.state == 1 && pendingTasks != null && !pendingTasks.isEmpty())
            return (ScheduledTask) pendingTasks.pop(); //start a thread first
  
          if (!monitor.isEmpty() && System.currentTimeMillis() >= monitor.peekTime())
            return (ScheduledTask) monitor.poll(); //return first-scheduled call
  
          // While stopping, tracked threads are polled round-robin in waits of up to 250 ms. Calls
          // that fall due meanwhile still run; the rest are dropped once null is returned.
          if (this.state != 0) {
            if (threadRefs == null || threadRefs.isEmpty())
              return null; // done if no threads remain
            else {
              final Object ref = threadRefs.poll();
              final Thread thread = (Thread) ((WeakReference) ref).get();
              if (thread == null || !thread.isAlive())
                { continue; } //thread is gone; drop it from the queue
  
              //else wait for this thread to finish
              threadRefs.offer (ref);
              wait (250); //wait up to a quarter second for thread to finish
            }
          } else {
            if (monitor.isEmpty()) {
              // nothing scheduled; wait
              wait();
            } else {
              //wait for upcoming message
              final long delay = monitor.peekTime() - System.currentTimeMillis();
              // delay is 0 or negative once the head is due, and wait(0) would block with no time
              // limit, so the loop checks again instead.
              if (delay > 0) {
                wait (delay);
              }
            }
          }
        }
      } catch (InterruptedException ex) { 
        // An interrupt is only logged, and the worker keeps waiting.
        runtime.log ("nextTask: " + ex.toString());
      }
  }

  /** Queues a thread start task; a given thread is waited for on shutdown
    * @param thread optional thread to track
    */
  @Override
  public final RunStatus startThread (Callback task, Thread thread) {
    ScheduledTask result = null;
    // One run with no args. It is accepted only while running; otherwise null is returned.
    final ScheduledTask t = new ScheduledTask (this, task, null, 1, 0);
    synchronized (this) {
      if (this.state == 0) {
        if (pendingTasks == null) pendingTasks = new Stack();
        pendingTasks.push (t);
        if (thread != null) { // need to track thread?
          if (this.threadRefs == null)
            this.threadRefs = new ObjectQueue();
          // Weak, so the queue does not hold the Thread; a cleared reference counts as finished.
          threadRefs.offer (new WeakReference (thread));
        }
        result = t;
      }
    }
    return result;
  }

  /**
   * 3 is taken as an absolute time long past, so the call is due at once.
   */
  @Override
  public final RunStatus startCall (Callback task, Object[] args)
    { return startCallDelayed (task, args, 3); }

  /** If immediate is once, periodic otherwise
   * @param delay zero for immediate
   * @param period zero for once
   */
  @Override
  public final RunStatus startCallTimed (
      Callback callback, 
      Object[] args, 
      int delay, 
      int period, 
      int count)
      throws IllegalArgumentException {

    if (callback == null)
      { throw new IllegalArgumentException ("callback"); }

    if (delay < 0)
      { throw new IllegalArgumentException ("delay"); }

    if (period < 0)
      { throw new IllegalArgumentException ("period"); }

    if (count < 0)
      { throw new IllegalArgumentException ("count"); }

    // A count of 0 means Integer.MAX_VALUE runs. Each later run is queued period ms after the
    // previous one ends. For example, period 100 with a 30 ms callback starts runs about 130 ms
    // apart.
    return
      scheduleDelayed (
          new ScheduledTask (
              this, callback, args, 
              (count == 0) ? Integer.MAX_VALUE : count, 
              period),
          delay);
  }

  /** Schedules a single call at the given absolute time
    */
  @Override
  public final RunStatus startCallDelayed (Callback task, Object[] args, long timeout) {
    // timeout is an absolute currentTimeMillis value, not a delay.
    final ScheduledTask t = new ScheduledTask (this, task, args, 1, 0);
    scheduleAt (t, timeout);
    return  t;
  }

  /** Never call from inside rendering thread
    */
  @Override
  public final synchronized void stopAll () {
    // Blocks until run() ends, so run() must be executing on another thread; called from the
    // worker it could never return.
    if (Thread.currentThread() == this.workerThread) throw 
        new IllegalStateException(); //can't call this method from inside rendering thread
    if (this.state == 0) {
      this.state = 1;
      this.notify();
    }
    // An interrupt ends the wait early, before state reaches 2.
    try {
      while (this.state != 2) { this.wait(); }
    } catch (InterruptedException ex)
     { ex.printStackTrace(); Thread.currentThread().interrupt(); }
  }

  /**
   * Wall-clock milliseconds since construction, cut to int.
   */
  @Override
  public int countRunning () { return (int) (System.currentTimeMillis() - startTime); }

  @Override
  public final void resumeCall (Callback task, Object[] args) {
    try {
      ScheduledTask t = new ScheduledTask (this, task, args, 1, 0);
      synchronized (this) {
        // This IllegalStateException is caught below and only logged.
        if(this.state == 2) throw
          new IllegalStateException ("Scheduler stopped");
        if(this.nextTask != null) throw
          new IllegalStateException ("Already have a task from invoke()");
        // Locks are taken in the order this, then taskLock.
        if(this.taskLock != null) 
          synchronized (this.taskLock)  {
            this.nextTask = t;
            this.taskLock.notify();
          }
        else 
          this.nextTask = t;
        this.notify();
      }
      // Called outside the lock so the worker can take the task. It blocks the caller until the
      // task has run.
      awaitHandle (t);
    } catch (Throwable ex)
    { 
      runtime.log ("task.invoke: ", ex); 
    }
  }

  /** Default thread function, a continuous loop processing messages
    */
  @Override
  public void run () {
    // Recorded so stopAll can refuse calls from this thread.
    this.workerThread = Thread.currentThread();
    try { while (true) {
      final ScheduledTask task = this.takeNextTask();
      if (task == null) return;
      task.execute();
      Thread.yield();
    }} finally {
      // Reached however the loop ends, releasing any stopAll waiter.
      synchronized (this) {
        this.state = 2;
        this.notify();
      }
    }
  }

  /**
   * @param mainThreadCheck optional, see use in awaitHandle 
   */
  public TaskScheduler (Logger logger, MainThreadChecker mainThreadCheck)
    { this.startTime = System.currentTimeMillis(); 
      this.runtime=logger; 
      this.mainThreadCheck=mainThreadCheck; 
    }
  
}
