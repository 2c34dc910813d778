/*
 * A painter that takes two-int updates through set.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.Paintable;

public interface SettablePainter extends Paintable {
    void set(int first, int second);
}
