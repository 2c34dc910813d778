/*
 * FragmentManagerAdapter over an activity's platform FragmentManager. Transactions come back
 * wrapped in NativeTransaction and lookups are cast to LuaDialog. popBackStack clears the whole
 * back stack rather than one entry.
 */
package com.symerex.client.app.android;

import android.app.Activity;
import android.app.FragmentManager;

final class NativeFragmentManager implements FragmentManagerAdapter {

    protected FragmentManager fragmentManager;

    public NativeFragmentManager(Activity activity) {
        fragmentManager = activity.getFragmentManager();
    }

    @Override
    public final FragmentTransactionAdapter beginTransaction() {
        return new NativeTransaction(fragmentManager.beginTransaction());
    }

    @Override
    public final LuaDialog findFragmentByTag(String tagName) {
        // The cast throws ClassCastException if the tagged fragment is not a LuaDialog. An unknown
        // tag gives null.
        return (LuaDialog) fragmentManager.findFragmentByTag(tagName);
    }

    @Override
    public final void popBackStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public final boolean popBackStackImmediate() {
        // Runs pending transactions first and returns whether anything was popped.
        return fragmentManager.popBackStackImmediate();
    }
}
