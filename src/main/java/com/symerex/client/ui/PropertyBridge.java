package com.symerex.client.ui;

/**
 * Both methods identify a property by an int valueName.
 */
public interface PropertyBridge {

    /**
     * modifies the underlying object to reflect a LUA state (translating to native state)
     */
    public abstract boolean setProperty(int valueName, Object value);

    /**
     * gets the value of a UI object
     */
    public abstract Object getProperty(int valueName);

    public abstract void setDelegate(UiCommands delegate);
}
