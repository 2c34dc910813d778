package com.symerex.client.app.android;

/**
 * Commit nulls the transaction, so each wrapper serves one transaction only.
 */
final class FragmentTransactionWrapper implements FragmentTransactionAdapter {

    public android.support.v4.app.q transaction;

    public FragmentTransactionWrapper(android.support.v4.app.q transaction) {
        this.transaction = transaction;
    }

    @Override
    public final FragmentTransactionAdapter add(int resId, LuaDialog frag, String tag) {
        transaction.a(resId, (LuaDialogFragment) frag, tag);
        return this;
    }

    @Override
    public final FragmentTransactionAdapter addToBackStack() {
        transaction.a();
        return this;
    }

    @Override
    public final FragmentTransactionAdapter replace(int resId, LuaDialog frag, String tag) {
        transaction.b(resId, (LuaDialogFragment) frag, tag);
        return this;
    }

    @Override
    public final int commit() {
        final int ret = transaction.b();
        // Dropping the reference makes any later call on this wrapper throw NullPointerException.
        transaction = null;
        return ret;
    }

}
