/*
 * Exposes UI entries as an array together with a separate count.
 */
package com.symerex.client.luaj;

public interface LuaItemSource {
    LuaUiEntry[] getItems();
    int getCount();
}
