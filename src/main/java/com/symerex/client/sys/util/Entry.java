/*
 * Pairs a queued value with the deadline TimedQueue sorts it by.
 */
package com.symerex.client.sys.util;

final class Entry {
    Object value;
    long deadline;
}
