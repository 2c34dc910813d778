/*
 * Wraps the table given for the tabs attribute: getItems rebuilds LuaUiBinding entries from it on
 * every call, and getCount reads its "selected" entry through a(1).
 */
package com.symerex.client.luaj;

final class LuaRows implements LuaItemSource {

    private final org.luaj.vm2.o templates;
    private final UiLib uiLib;

    LuaRows(UiLib uiLib, org.luaj.vm2.o templates) {
	this.uiLib = uiLib;
	this.templates = templates;
    }

    @Override
    public final LuaUiEntry[] getItems() {
	return UiLib.toTemplates(templates);
    }

    @Override
    public final int getCount() {
	org.luaj.vm2.s index = templates.h("selected");
	return index.a(1);
    }
}
