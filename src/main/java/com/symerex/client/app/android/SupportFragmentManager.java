package com.symerex.client.app.android;

import android.support.v4.app.FragmentActivity;

final class SupportFragmentManager implements FragmentManagerAdapter {

    protected android.support.v4.app.j fragmentManager;

    public SupportFragmentManager(FragmentActivity activity) {
        fragmentManager = activity.e();
    }

    @Override
    public final FragmentTransactionAdapter beginTransaction() {
        return new FragmentTransactionWrapper(fragmentManager.a());
    }

    @Override
    public final LuaDialog findFragmentByTag(String tagName) {
        return (LuaDialog) fragmentManager.a(tagName);
    }

    @Override
    public final void popBackStack() {
        fragmentManager.c();
    }

    @Override
    public final boolean popBackStackImmediate() {
        return fragmentManager.b();
    }
}
