package com.symerex.client.ui.android;

import com.symerex.client.sys.Function;

final class UiThreadTask implements Runnable {
   final Object[] result;
   final Function task;
   final Object[] args;

   UiThreadTask(Object[] result, Function task, Object[] args) {
      this.result = result;
      this.task = task;
      this.args = args;
   }

   @Override
   public final void run() {
      // The result or throwable is stored, and notify called, under the lock the waiting caller
      // holds, so the wakeup cannot be missed.
      synchronized(this.result) {
         try {
            this.result[0] = this.task.apply(this.args);
         } catch (Throwable t) {
            this.result[1] = t;
         }
         this.result[2] = Boolean.TRUE;

         this.result.notify();
      }
   }
}
