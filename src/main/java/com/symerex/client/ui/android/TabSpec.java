/*
 * Immutable record of a screen request, holding its tag, the owning host and up to three Lua
 * functions; LuaUiHost builds one before it shows the named screen.
 */
package com.symerex.client.ui.android;

public final class TabSpec {
   public final org.luaj.vm2.j onOpen;
   public final org.luaj.vm2.j onClose;
   public final org.luaj.vm2.j onCreate;
   final LuaUiHost host; public final String tag;

   public TabSpec(LuaUiHost host, String tag, org.luaj.vm2.j onOpen, org.luaj.vm2.j onCreate) {
      // onClose is left null, and the fourth argument becomes onCreate, not onClose.
      this(host, tag, onOpen, null, onCreate);
   }

   public TabSpec(LuaUiHost host, String tag, org.luaj.vm2.j onOpen, org.luaj.vm2.j onClose, org.luaj.vm2.j onCreate) {
      this.host = host;
      this.tag = tag;
      this.onOpen = onOpen;
      this.onClose = onClose;
      this.onCreate = onCreate;
   }
}
