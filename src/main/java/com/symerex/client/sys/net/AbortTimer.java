/*
 * Gives a released request 150 ms to be marked consumed and otherwise aborts it; the flag check
 * holds the holder's lock, which onReady also takes when setting it.
 */
package com.symerex.client.sys.net;

final class AbortTimer extends Thread {
   final ApacheHttpConnection transport;
   final RequestHolder holder;

   AbortTimer(ApacheHttpConnection transport, RequestHolder holder) {
      this.transport = transport;
      this.holder = holder;
   }

   @Override
   public final void run() {
      synchronized(this.holder) {
         try {
            this.holder.wait(150L);
         } catch (InterruptedException e) {
         }

         if (this.holder.consumed) {
            return;
         }
      }

      this.holder.request.abort();
   }
}
