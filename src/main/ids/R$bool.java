/*
 * Holds the IDs of two boolean resources, read with Resources.getBoolean.
 */
package com.pelvatix.viewdini;

public final class R$bool {
    public static final int landscape = 2131034113;
    public static final int tablet = 2131034112;
}
