package com.symerex.client.ui;

/**
 * Access to a view's values by numeric id.
 */
public interface PropertyAccess {

    /**
     * Values are looked up and stored by int id, not by name.
     */
    public Object getValue(int valueName);

    public boolean setValue(int valueName, Object value);
}
