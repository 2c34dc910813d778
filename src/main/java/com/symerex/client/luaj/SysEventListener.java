package com.symerex.client.luaj;

import com.symerex.client.sys.AppComponents;

/**
 * Receives an event together with the shared app components.
 */
public interface SysEventListener {
    void dispatch(Object event, AppComponents components);
}
