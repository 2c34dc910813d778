/*
 * A first-in first-out queue over one array: offer stores at tail, and poll takes from head and
 * nulls the slot it leaves. Slots before head are not reused until resize shifts the live range to
 * index 0, which offer triggers when tail reaches the array end. TimedQueue reads and writes
 * items, head and tail directly and calls resize itself, so these fields are package-visible.
 */
package com.symerex.client.sys.util;

public final class ObjectQueue {
    Object[] items;
    int head;
    int tail;
    
    public ObjectQueue() {
        items = new Object[32];
        head = 0;
        tail = 0;
    }
    
    public final Object poll() {
        Object slot = null;
        int from = head;
        int count = tail;
        if (count > from) {
            slot = items[from];
            items[from] = null;
            head = from + 1;
        }
        return slot;
    }
    
    public final void offer(Object value) {
        while (true) {
            Object[] slots = items;
            int last = tail;
            if (last < slots.length) {
                slots[last] = value;
                tail = last + 1;
                return;
            }
            resize();
        }
    }
    
    public final boolean isEmpty() {
        return head == tail;
    }
    
    /**
     * Moves the queued items to the front, growing or shrinking the array as needed.
     */
    final void resize() {
        Object[] oldSlots = items;
        int oldLast = tail;
        int oldFirst = head;
        int sz = oldLast - oldFirst;
        int oldLen = oldSlots.length;
        // Doubles the array when live items fill at least seven eighths of it, e.g. 28 or more of
        // 32; otherwise compacts in place, and an empty queue over 32 slots is halved.
        if (sz >= oldLen - (oldLen >>> 3)) {
            Object[] newSlots = new Object[oldLen << 1];
            System.arraycopy(oldSlots, oldFirst, newSlots, 0, sz);
            items = newSlots;
        } else if (sz > 0) {
            System.arraycopy(oldSlots, oldFirst, oldSlots, 0, sz);
            int j;
            // Slots between sz and oldFirst were already nulled by poll, so clearing starts at
            // whichever of the two is larger.
            if (oldFirst <= sz) {
                j = sz;
            } else {
                j = oldFirst;
            }
            while (j < oldLen) {
                oldSlots[j++] = null;
            }
        } else if (oldLen > 32) {
            items = new Object[oldLen >>> 1];
        }
        head = 0;
        tail = sz;
    }
}
