/*
 * Adapts a support-library FragmentTransaction to FragmentTransactionAdapter by forwarding add,
 * replace and addToBackStack, each returning the wrapper so calls can be chained. Any LuaDialog
 * passed in must really be a LuaSupportDialogFragment, or the cast throws ClassCastException.
 */
package com.symerex.client.app.android;

final class FragmentTransactionWrapper implements FragmentTransactionAdapter {

    public android.support.v4.app.FragmentTransaction transaction;

    public FragmentTransactionWrapper(android.support.v4.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public final FragmentTransactionAdapter add(int resId, LuaDialog frag, String tag) {
        transaction.add(resId, (LuaSupportDialogFragment) frag, tag);
        return this;
    }

    @Override
    public final FragmentTransactionAdapter addToBackStack() {
        transaction.addToBackStack(null);
        return this;
    }

    @Override
    public final FragmentTransactionAdapter replace(int resId, LuaDialog frag, String tag) {
        transaction.replace(resId, (LuaSupportDialogFragment) frag, tag);
        return this;
    }

    @Override
    public final int commit() {
        final int ret = transaction.commit();
        // Clearing the field makes the wrapper single-use: any call after commit throws
        // NullPointerException.
        transaction = null;
        return ret;
    }

}
