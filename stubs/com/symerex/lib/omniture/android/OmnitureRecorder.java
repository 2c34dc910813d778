// Stand-in (not rebuilt here): the omniture analytics service; it records the calls.
package com.symerex.lib.omniture.android;

import android.util.Log;

import com.symerex.lib.omniture.OmnitureImplementation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Stand-in for the omniture analytics service, which is not rebuilt here: it sends nothing and
 * records each call, in order, as "configure {..}", "trackPage {..}" or
 * "trackLink onClick eventId pageObjId {..}".
 */
public final class OmnitureRecorder implements OmnitureImplementation
{
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call)
    {
        Log.d("omniture", call);
        calls.add(call);
    }

    public void configure(Hashtable config)
    {
        record("configure " + config);
    }

    public void trackPage(Hashtable data)
    {
        record("trackPage " + data);
    }

    public void trackLink(String onClick, String eventId, String pageObjId, Hashtable data)
    {
        record("trackLink " + onClick + " " + eventId + " " + pageObjId + " " + data);
    }
}
