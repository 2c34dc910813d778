/*
 * Holds the package name read from the context at construction.
 */
package com.symerex.client.luaj.android;

import android.content.Context;

public final class PackageInfoHolder {
    private String packageName = "";

    public PackageInfoHolder(Context context) {
        packageName = context.getPackageName();
    }
}
