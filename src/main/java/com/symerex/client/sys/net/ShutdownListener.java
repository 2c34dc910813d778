/*
 * When invoked, with any arguments, shuts down the connection manager that
 * ApacheHttpConnection.getClient created.
 */
package com.symerex.client.sys.net;

import com.symerex.client.sys.Callback;

final class ShutdownListener implements Callback {
   final ApacheHttpConnection transport;

   ShutdownListener(ApacheHttpConnection transport) {
      this.transport = transport;
   }

   @Override
   public final void invoke(Object[] args) {
      this.transport.connectionManager.shutdown();
   }
}
