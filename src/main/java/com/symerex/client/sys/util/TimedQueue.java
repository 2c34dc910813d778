/*
 * Schedules values by deadline, using ObjectQueue's array as a list sorted from head to tail:
 * schedule inserts in order, while peekTime and poll read and remove the earliest entry at head.
 * Entries with equal deadlines come out in the order they were scheduled.
 */
package com.symerex.client.sys.util;

public final class TimedQueue {

    private final ObjectQueue queue;

    public TimedQueue() {
        queue = new ObjectQueue();
    }

    public final int schedule(long deadline, Object value) {
        ObjectQueue sub = queue;
        // Insertion shifts entries right by one, so a free slot past tail is needed first; resize
        // also moves the live range to start at index 0.
        if (sub.tail >= sub.items.length) {
            sub.resize();
        }
        sub = queue;

        int low = sub.head;
        int hi = sub.tail;
        int mid;
        // binary search for the insertion point after all entries with an equal deadline
        while (low < hi) {
            // With low 0 and hi 4, mid is 1; the loop ends with low equal to hi.
            mid = (low + hi - 1) >> 1;
            if (deadline >= ((Entry) sub.items[mid]).deadline) {
                low = mid + 1;
            } else {
                hi = mid;
            }
        }

        System.arraycopy(sub.items, low, sub.items, low + 1, sub.tail - low);

        Entry item = new Entry();
        item.value = value;
        item.deadline = deadline;
        sub.items[low] = item;
        sub.tail++;

        // Position relative to head, so 0 means the value is now the earliest.
        return low - sub.head;
    }

    public final boolean isEmpty() {
        return queue.isEmpty();
    }

    public final long peekTime() {
        // Returns -1 for an empty queue.
        return queue.tail <= queue.head ? -1L : ((Entry) queue.items[queue.head]).deadline;
    }

    public final Object poll() {
        Entry item = (Entry) queue.poll();
        return item != null ? item.value : null;
    }

    @Override
    public final String toString() {
        ObjectQueue sub = queue;
        int size = sub.tail - sub.head;

        long now = System.currentTimeMillis();
        int ready = 0;
        int index = queue.head;

        // Sorted order lets the count stop at the first entry still in the future.
        while (index < queue.tail) {
            long when = ((Entry)queue.items[index]).deadline;
            if (when <= now) {
                ready++;
            } else {
                break;
            }

            index++;
        }

        String next;
        // The time until the earliest deadline is shown only when nothing is ready yet.
        if (size > 0 && ready == 0) {
            long wait = peekTime() - now;
            next = new StringBuffer(" next: ").append(wait).toString();
        } else {
            next = "";
        }

        return new StringBuffer("size: ").append(size).append(" ready: ").append(ready).append(next).toString();
    }
}
