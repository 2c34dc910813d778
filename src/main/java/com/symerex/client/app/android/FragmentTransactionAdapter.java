/*
 * Fluent transaction over LuaDialog fragments. add, replace and addToBackStack return the adapter
 * so calls can be chained, and commit ends the chain and returns the underlying API's commit
 * result.
 */
package com.symerex.client.app.android;

public interface FragmentTransactionAdapter {

    public FragmentTransactionAdapter addToBackStack();

    public FragmentTransactionAdapter add(int targetContainerId, LuaDialog fragment, String tag);

    public int commit();

    public FragmentTransactionAdapter replace(int targetContainerId, LuaDialog fragment, String tag);

}
