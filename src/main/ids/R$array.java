/*
 * Holds the resource IDs of two array resources for Resources lookups.
 */
package com.pelvatix.viewdini;

public final class R$array {
    public static final int featured_values = 2131427329;
    public static final int genre_values = 2131427328;
}
