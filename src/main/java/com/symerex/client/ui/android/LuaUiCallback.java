/*
 * Callback that forwards an invocation to a held Lua function, using one call form for null or
 * empty args and another for the args array cast to Lua values.
 */
package com.symerex.client.ui.android;

import com.symerex.client.sys.Callback;

final class LuaUiCallback implements Callback {
   final LuaViewBinder ui; final org.luaj.vm2.j function;

   LuaUiCallback(LuaViewBinder ui, org.luaj.vm2.j function) {
      this.ui = ui;
      this.function = function;
   }

   @Override
   public final void invoke(Object[] args) {
      try {
         if (args == null || args.length == 0) {
            this.function.a();
            return;
         }

         this.function.b((org.luaj.vm2.s[])args);
         return;
      } catch (Throwable t) {
         // Failures, including a cast error from non-Lua arguments, are logged rather than thrown
         // to the caller.
         this.ui.session.platform.log("UI callback", t);
      }
   }
}
