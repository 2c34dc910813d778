/*
 * Commands a delegate receives to change a UI element: clearing it, setting its text, time,
 * selected index or attributes, invoking a selected row with arguments, and refreshing.
 */
package com.symerex.client.ui;

import com.symerex.client.luaj.TableRow;

public interface UiCommands {

    public void clear();

    public void setText(String text);

    public void setTime(long timeMillis);

    public void setIndex(int selectedIndex);

    public void invoke(TableRow selectedItem, Object[] arguments);

    public void setAttribute(String name, String value);

    public void refresh();
}
