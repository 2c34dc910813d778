/*
 * Abstraction over a fragment manager, with native and support-library implementations, so callers
 * handle LuaDialog fragments the same way with either API.
 */
package com.symerex.client.app.android;

public interface FragmentManagerAdapter {

    public LuaDialog findFragmentByTag(String tagName);

    public FragmentTransactionAdapter beginTransaction();

    public boolean popBackStackImmediate();

    public void popBackStack();
}
