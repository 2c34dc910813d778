/*
 * Handles a broadcast whose action is com.symerex.app.exit: it closes the manager's store if one
 * is set, then unregisters the manager's exit receiver from the manager's context.
 */
package com.symerex.client.sys.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ExitReceiver extends BroadcastReceiver
{
  final AndroidMediaPlayerManager manager;

  ExitReceiver(AndroidMediaPlayerManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("com.symerex.app.exit")) {
      if (manager.store != null) {
        manager.store.close();
      }

      manager.context.unregisterReceiver(manager.exitReceiver);
    }
  }
}
