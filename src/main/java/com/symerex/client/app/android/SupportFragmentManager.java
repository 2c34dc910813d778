/*
 * FragmentManagerAdapter over a FragmentActivity's support FragmentManager, kept in a field that
 * LuaSupportDialogFragment.show reads directly. Transactions are wrapped in
 * FragmentTransactionWrapper and lookups are cast to LuaDialog.
 */
package com.symerex.client.app.android;

import android.support.v4.app.FragmentActivity;

final class SupportFragmentManager implements FragmentManagerAdapter {

    protected android.support.v4.app.FragmentManager fragmentManager;

    public SupportFragmentManager(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    @Override
    public final FragmentTransactionAdapter beginTransaction() {
        return new FragmentTransactionWrapper(fragmentManager.beginTransaction());
    }

    @Override
    public final LuaDialog findFragmentByTag(String tagName) {
        return (LuaDialog) fragmentManager.findFragmentByTag(tagName);
    }

    @Override
    public final void popBackStack() {
        // Unlike NativeFragmentManager, this pops only the top entry, and asynchronously.
        fragmentManager.popBackStack();
    }

    @Override
    public final boolean popBackStackImmediate() {
        // Runs pending transactions first and returns whether anything was popped.
        return fragmentManager.popBackStackImmediate();
    }
}
