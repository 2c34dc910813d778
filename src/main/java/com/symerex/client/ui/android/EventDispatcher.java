package com.symerex.client.ui.android;

import com.symerex.client.luaj.TableRow;
import com.symerex.client.luaj.UiLib;
import com.symerex.client.sys.Callback;
import com.symerex.client.ui.UiCommands;

/**
 * Forwards UI commands to the callbacks set on it. A command is dropped when its callback is null;
 * otherwise it is scheduled with the same third argument, 3.
 */
final class EventDispatcher implements UiCommands {
   Callback onClose;
   Callback onStringPair;
   Callback onStart;
   Callback onEnd;
   Callback onCall;
   Callback onError;
   Callback onResume;
   Callback onValue;
   Callback onCount;
   Callback onTimeout;
   final LuaViewBinder ui;

   private EventDispatcher(LuaViewBinder ui) {
      this.ui = ui;
   }

   /**
    * The byte parameter is ignored and only tells this constructor apart from the private one.
    */
   EventDispatcher(LuaViewBinder ui, byte unused) {
      this(ui);
   }

   @Override
   public final void setAttribute(String name, String value) {
      if (this.onStringPair != null) {
         this.ui.session.scheduler.startCallDelayed(this.onStringPair, new org.luaj.vm2.s[]{org.luaj.vm2.s.i(name), org.luaj.vm2.s.i(value)}, 3L);
      }

   }

   /**
    * clear runs onCount with no arguments; setIndex runs onStart with the index.
    */
   @Override
   public final void clear() {
      if (this.onCount != null) {
         this.ui.session.scheduler.startCallDelayed(this.onCount, (org.luaj.vm2.s[])null, 3L);
      }

   }

   @Override
   public final void setIndex(int index) {
      if (this.onStart != null) {
         this.ui.session.scheduler.startCallDelayed(this.onStart, new org.luaj.vm2.s[]{org.luaj.vm2.s.p(index)}, 3L);
      }

   }

   /**
    * refresh and setTime share onCall and differ only in the arguments passed; setText runs onValue.
    */
   @Override
   public final void refresh() {
      if (this.onCall != null) {
         this.ui.session.scheduler.startCallDelayed(this.onCall, (org.luaj.vm2.s[])null, 3L);
      }

   }

   @Override
   public final void setTime(long time) {
      if (this.onCall != null) {
         this.ui.session.scheduler.startCallDelayed(this.onCall, new org.luaj.vm2.s[]{org.luaj.vm2.s.l(time)}, 3L);
      }

   }

   @Override
   public final void setText(String text) {
      if (this.onValue != null) {
         this.ui.session.scheduler.startCallDelayed(this.onValue, new org.luaj.vm2.s[]{org.luaj.vm2.s.i(text)}, 3L);
      }

   }

   @Override
   public final void invoke(TableRow row, Object[] values) {
      // values must be non-null. An empty array sends just the row.
      if (this.onError != null) {
         Callback callback = this.onError;
         // First argument is the row itself, followed by the converted values
         org.luaj.vm2.s[] luaArgs = new org.luaj.vm2.s[values.length + 1];
         // Converted values start at index 1. For example, two values give an array of length 3:
         // row, value0, value1.
         int target = 0 + 1;
         luaArgs[0] = row.toLuaTable();
         Object[] source = values;
         int count = values.length;

         for(int index = 0; index < count; ++index) {
            Object value = source[index];
            luaArgs[target++] = UiLib.toLuaObject(value);
         }

         this.ui.session.scheduler.startCallDelayed(this.onError, luaArgs, 3L);
      }
   }
}
