/*
 * Listener contract for UI events. It covers a refresh, a row action, showing and hiding a binder,
 * and typed property updates for a binder carrying a string, boolean, float, int, long or RGB
 * color.
 */
package com.symerex.client.ui.android;

import com.symerex.client.luaj.TableRow;

public interface UiListener {
   void refresh();

   void onAction(TableRow row);

   void show(LuaViewBinder binder);

   void setStringProperty(LuaViewBinder binder, String value);

   void setBooleanProperty(LuaViewBinder binder, boolean value);

   void setFloatProperty(LuaViewBinder binder, float value);

   void setIntProperty(LuaViewBinder binder, int value);

   void setColor(LuaViewBinder binder, int red, int green, int blue);

   void setLongProperty(LuaViewBinder binder, long value);

   void hide(LuaViewBinder binder);
}
