/*
 * Turns UI commands into Lua callbacks. Each command method looks at one Callback field and does
 * nothing when it is null. Otherwise it schedules that callback on the binder's session scheduler,
 * with the command's data wrapped as Lua values. Callbacks are assigned from outside through the
 * package-private fields, and every method passes the same delay argument to the scheduler.
 */
package com.symerex.client.ui.android;

import com.symerex.client.luaj.TableRow;
import com.symerex.client.luaj.UiLib;
import com.symerex.client.sys.Callback;
import com.symerex.client.ui.UiCommands;

final class EventDispatcher implements UiCommands {
   Callback onScroll;
   Callback onLoaded;
   Callback onSwipe;
   Callback onLongPress;
   Callback onRowClick;
   Callback onRowChange;
   Callback onRowSelect;
   Callback onChange;
   Callback onClick;
   Callback onRowLongPress;
   final LuaViewBinder ui;

   private EventDispatcher(LuaViewBinder ui) {
      this.ui = ui;
   }

   /**
    * The byte argument is ignored; this overload only forwards to the private constructor.
    */
   EventDispatcher(LuaViewBinder ui, byte unused) {
      this(ui);
   }

   @Override
   public final void setAttribute(String name, String value) {
      if (this.onLoaded != null) {
         // Name and value are passed in that order as two Lua arguments.
         this.ui.session.scheduler.startCallDelayed(this.onLoaded, new org.luaj.vm2.s[]{org.luaj.vm2.s.i(name), org.luaj.vm2.s.i(value)}, 3L);
      }

   }

   /**
    * clear runs onClick with no arguments; setIndex runs onSwipe with the index.
    */
   @Override
   public final void clear() {
      if (this.onClick != null) {
         this.ui.session.scheduler.startCallDelayed(this.onClick, null, 3L);
      }

   }

   @Override
   public final void setIndex(int index) {
      if (this.onSwipe != null) {
         this.ui.session.scheduler.startCallDelayed(this.onSwipe, new org.luaj.vm2.s[]{org.luaj.vm2.s.p(index)}, 3L);
      }

   }

   /**
    * refresh and setTime share onRowClick and differ only in the arguments passed; setText runs onChange.
    */
   @Override
   public final void refresh() {
      if (this.onRowClick != null) {
         this.ui.session.scheduler.startCallDelayed(this.onRowClick, null, 3L);
      }

   }

   @Override
   public final void setTime(long time) {
      if (this.onRowClick != null) {
         this.ui.session.scheduler.startCallDelayed(this.onRowClick, new org.luaj.vm2.s[]{org.luaj.vm2.s.l(time)}, 3L);
      }

   }

   @Override
   public final void setText(String text) {
      if (this.onChange != null) {
         this.ui.session.scheduler.startCallDelayed(this.onChange, new org.luaj.vm2.s[]{org.luaj.vm2.s.i(text)}, 3L);
      }

   }

   @Override
   public final void invoke(TableRow row, Object[] values) {
      if (this.onRowChange != null) {
         Callback callback = this.onRowChange;
         // First argument is the row itself, followed by the converted values
         org.luaj.vm2.s[] luaArgs = new org.luaj.vm2.s[values.length + 1];
         // Lua arguments from the values start at slot 1 because slot 0 holds the row; with two
         // values, for example, luaArgs has length 3 and the values land in slots 1 and 2.
         int target = 0 + 1;
         luaArgs[0] = row.toLuaTable();
         Object[] source = values;
         int count = values.length;

         for(int index = 0; index < count; ++index) {
            Object value = source[index];
            luaArgs[target++] = UiLib.toLuaObject(value);
         }

         this.ui.session.scheduler.startCallDelayed(this.onRowChange, luaArgs, 3L);
      }
   }
}
