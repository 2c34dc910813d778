package com.symerex.client.sys.util;

import java.lang.ref.WeakReference;
import java.util.Enumeration;

/**
 * A hash set that holds its elements through weak references.
 * Dead entries are dropped lazily when the table is rehashed.
 */
public final class WeakHashSet {

    /**
     * Length stays at least twice the size plus one slot, enforced by the 50% check in add, so
     * probing always reaches a null slot.
     */
    private WeakReference[] entries = new WeakReference[8];
    /**
     * Counts occupied slots, dead ones included, until rehash resets it to the live count.
     */
    private int size = 0;

    public WeakHashSet() {
    }

    private void rehash() {
        // subtract the dead entries from the size, stopping once it reaches zero
        int c = 0, i;
        int newSize = size;
        for (i = 0; i < entries.length && ((entries[i] == null) || (entries[i].get() != null) || ((--newSize) > 0)); ++i) ;

        // Sized for the live count plus one at 50% load: size 4 with one dead entry gives newSize
        // 3 and a table of 8.
        WeakReference[] table = new WeakReference[(newSize + 1) * 2];
        for (int j = 0; j < entries.length; ++j) {
            WeakReference r;
            Object item;
            if (((r = entries[j]) != null) && ((item = r.get()) != null)) {
                ++c;
                // Masking the sign bit keeps the index non-negative for negative hash codes.
                int h = (item.hashCode() & 0x7fffffff) % table.length;
                while (table[h] != null) {
                    ++h;
                    h %= table.length;
                }
                table[h] = r;
            }
        }
        entries = table;
        size = c;
    }

    /**
     * returns the first live element in the set, if any
     */
    public final Object firstLive() {
        // A nonzero size may count only dead slots, so the scan below can still return null.
        if (size == 0) {
            return null;
        }
        for (int i = 0; i < entries.length; i++) {
            WeakReference ref = entries[i];
            if (ref != null) {
                Object ret = ref.get();
                if (ret != null) {
                    return ret;
                }
            }
        }
        return null;
    }

    public final boolean add(Object value) {
        if (value == null) {
            throw new NullPointerException("add");
        }
        // rehash if needed with 50% maximum load factor
        if ((size + 1) * 2 > entries.length) {
            rehash();
        }
        // probe for an empty, dead or equal slot; the same instance is not added twice
        boolean dup = false;
        int reuse = -1;
        int h = (value.hashCode() & 0x7fffffff) % entries.length;
        WeakReference slot;
        while (true) {
            if ((slot = entries[h]) == null) {
                break;
            }
            Object check = slot.get();
            if (check == value) {
                dup = true;
                break;
            }
            // An equal but distinct element, or a dead slot, is overwritten with the new value and
            // reported as added.
            if (reuse < 0 && (check == null || value.equals(check))) {
                reuse = h;
            }
            ++h;
            h %= entries.length;
        }
        if (!dup && reuse >= 0) {
            h = reuse;
            slot = entries[h];
        }
        // Reusing a dead or equal slot leaves the count unchanged.
        if (slot == null) {
            ++size;
        }
        if (!dup) {
            entries[h] = new WeakReference(value);
            return true;
        }
        return false;
    }

    public final Enumeration elements() {
        // Enumerates the current array; after a later rehash it keeps walking the old one.
        return new WeakSetIterator(entries);
    }

    public final boolean contains(Object value) {
        if (value != null) {
            int h = (value.hashCode() & 0x7fffffff) % entries.length;
            WeakReference slot;
            while ((slot = entries[h]) != null) {
                Object check = slot.get();
                if (value == check || value.equals(check)) {
                    return true;
                }
                ++h;
                h %= entries.length;
            }
        }
        return false;
    }
}
