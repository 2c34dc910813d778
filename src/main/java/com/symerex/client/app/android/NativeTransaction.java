/*
 * Wraps one platform FragmentTransaction for the adapter interface. add and replace cast the
 * LuaDialog to LuaDialogFragment, so other LuaDialog types fail here with ClassCastException. Each
 * builder method returns this for chaining until commit.
 */
package com.symerex.client.app.android;

import android.app.FragmentTransaction;

final class NativeTransaction implements FragmentTransactionAdapter {

    public FragmentTransaction transaction;

    public NativeTransaction(FragmentTransaction fragmentTransaction) {
        transaction = fragmentTransaction;
    }

    @Override
    public final FragmentTransactionAdapter add(int targetContainerId, LuaDialog fragment, String tag) {
        LuaDialogFragment dfragment = (LuaDialogFragment) fragment;
        transaction.add(
                targetContainerId,
                dfragment,
                tag
        );
        return this;
    }

    @Override
    public final FragmentTransactionAdapter addToBackStack() {
        // A null name leaves the back-stack entry unnamed.
        transaction.addToBackStack(null);
        return this;
    }

    @Override
    public final FragmentTransactionAdapter replace(int targetContainerId, LuaDialog fragment, String tag) {
        transaction.replace(
                targetContainerId,
                (LuaDialogFragment) fragment,
                tag);
        return this;
    }

    @Override
    public final int commit() {
        // commit returns the back-stack entry id when addToBackStack was called, and a negative
        // number otherwise.
        int temp = transaction.commit();
        // The transaction is cleared after commit, so any further call on this wrapper throws
        // NullPointerException.
        transaction = null;
        return temp;
    }
}
