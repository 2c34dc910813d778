/*
 * Gives access to a root PropertyAccess, to children looked up by string id, and to a tag.
 */
package com.symerex.client.ui;

public interface ViewHost {

    public PropertyAccess getRoot();

    public PropertyAccess getChild(String eid);

    public String getTag();
}
