/*
 * Platform-side tracking contract that OmnitureFunction calls with Hashtable data built from
 * script tables.
 */
package com.symerex.lib.omniture;

import java.util.Hashtable;

public interface OmnitureImplementation {

    void configure(Hashtable config);
    void trackPage(Hashtable data);

    void trackLink(String onClick, String eventId, String pageObjId, Hashtable data);
}
