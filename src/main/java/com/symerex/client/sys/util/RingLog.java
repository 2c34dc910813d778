/*
 * Keeps the latest 32 log messages in a circular array, overwriting the oldest once it is full,
 * and hands them back oldest first when resetlog empties it. next is the slot for the next
 * message, and wrapped records that the array has been overrun at least once.
 */
package com.symerex.client.sys.util;

import com.symerex.client.sys.Logger;

public class RingLog implements Logger {
    private static final int MESSAGE_LIMIT = 32;
    private String[] log;
    private int next;
    private boolean wrapped;
    private final boolean printStackTraces;

    public RingLog(boolean printStackTraces) {
        log = new String[MESSAGE_LIMIT];
        next = 0;
        wrapped = false;
        this.printStackTraces = printStackTraces;
    }

    @Override
    public synchronized void log(String message) {
        log[next++] = message;
        if (next >= log.length) {
            next = 0;
            wrapped = true;
        }
    }

    @Override
    public void log(String message, Throwable e) {
        if (printStackTraces) {
            e.printStackTrace();
        }

        log(message + ": " + e.toString());
    }

    @Override
    public synchronized String[] resetlog() {
        String[] lines;
        
        if (wrapped) {
            lines = new String[log.length];

            // Once wrapped, log[next] holds the oldest entry: with next at 5, entries 5 to 31 come
            // first, then 0 to 4.
            int count = log.length - next;
            System.arraycopy(log, next, lines, 0, count);
            System.arraycopy(log, 0, lines, count, next);
        } else {
            lines = new String[next];
            System.arraycopy(log, 0, lines, 0, next);
        }

        wrapped = false;
        next = 0;
        log = new String[MESSAGE_LIMIT];

        return lines;
    }
}
