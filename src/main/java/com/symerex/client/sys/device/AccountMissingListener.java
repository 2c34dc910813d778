/*
 * Callback that PushReceiver invokes when the account-missing broadcast arrives.
 */
package com.symerex.client.sys.device;

public abstract interface AccountMissingListener
{

  public abstract void onAccountMissing();

}
