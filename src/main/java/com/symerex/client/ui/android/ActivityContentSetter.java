/*
 * Runnable for the UI thread that takes a tab binder, detaches its view from any current parent
 * through LuaUiHost.detachRoot, and sets that view as the activity window's content.
 */
package com.symerex.client.ui.android;

import android.app.Activity;

import com.symerex.client.ui.PropertyAccess;

final class ActivityContentSetter implements Runnable {
   final LuaUiHost host; final PropertyAccess tab; final Activity activity;

   ActivityContentSetter(LuaUiHost host, PropertyAccess tab, Activity activity) {
      this.host = host;
      this.tab = tab;
      this.activity = activity;
   }

   @Override
   public final void run() {
      LuaViewBinder binder = LuaUiHost.detachRoot(this.host, this.tab);
      this.activity.getWindow().setContentView(binder.getView());
   }
}
