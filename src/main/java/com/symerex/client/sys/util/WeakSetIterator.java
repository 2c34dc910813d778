/*
 * Walks the live elements of a WeakReference table, such as the one WeakHashSet.elements passes
 * in, by always holding the next live element ahead of time. seekFrom scans forward past null
 * slots and cleared references, so hasMoreElements only checks the held item, and nextElement
 * returns it and then seeks from the slot after it.
 */
package com.symerex.client.sys.util;

import java.lang.ref.WeakReference;
import java.util.Enumeration;

final class WeakSetIterator implements Enumeration {

    final WeakReference[] table;
    int index;
    /**
     * A strong reference, so the element about to be returned cannot be collected between
     * hasMoreElements and nextElement.
     */
    Object nextItem;

    WeakSetIterator(WeakReference[] table) {
        this.table = table;
        this.seekFrom(0);
    }

    private void seekFrom(int i) {
        int c = i;
        if (c < table.length) {
            for (int j = c; j < table.length; j++) {
                WeakReference wr = table[j];
                if (wr != null) {
                    Object ret = wr.get();
                    if (ret != null) {
                        nextItem = ret;
                        index = j;
                        return;
                    }
                }
            }
        }
        // Reached when no live slot remains; null here is what makes hasMoreElements return false.
        nextItem = null;
        index = table.length;
    }

    @Override
    public final boolean hasMoreElements() {
        return nextItem != null;
    }

    @Override
    public final Object nextElement() {
        Object ret = nextItem;
        seekFrom(index + 1);
        return ret;
    }
}
