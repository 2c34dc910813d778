/*
 * Supplies a TabHost with tab content by finding the LuaUiEntry whose description matches the tag
 * and returning the root view of that entry's bundle.
 */
package com.symerex.client.ui.android;

import android.view.View;
import android.widget.TabHost;

import com.symerex.client.luaj.LuaUiEntry;

final class TabViewFactory implements TabHost.TabContentFactory {
    final LuaViewBinder ui; final LuaUiEntry[] tabs;

    TabViewFactory(LuaViewBinder ui, LuaUiEntry[] tabs) {
        this.ui = ui;
        this.tabs = tabs;
    }

    @Override
    public final View createTabContent(String tag) {
        LuaUiEntry[] entries = this.tabs;
        int index = 0;

        View view;
        while(true) {
            if (index >= entries.length) {
                view = null;
                break;
            }

            LuaUiEntry entry;
            // Matching ignores case and the first match wins, so with entries Home and HOME, tag
            // home returns the earlier one; no match yields null.
            if ((entry = entries[index]).getDescription().equalsIgnoreCase(tag)) {
                view = ((LuaViewBinder)entry.getBundle().getRoot()).getView();
                break;
            }

            ++index;
        }

        return view;
    }
}
