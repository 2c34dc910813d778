/*
 * Holds the ID of the one raw resource, read as unprocessed bytes.
 */
package com.pelvatix.viewdini;

public final class R$raw {
    public static final int mykeystore = 2130968576;
}
