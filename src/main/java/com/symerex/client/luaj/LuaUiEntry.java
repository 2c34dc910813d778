/*
 * Read-only UI entry that gives its ViewHost, name and description.
 */
package com.symerex.client.luaj;

public interface LuaUiEntry {
    com.symerex.client.ui.ViewHost getBundle();
    String getName();
    String getDescription();
}
