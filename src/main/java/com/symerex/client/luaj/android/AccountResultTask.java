/*
 * Waits on a pending add-account request away from the main thread and reports the outcome to the
 * player's device info. A returned account name reports null, and any exception reports a
 * missing-account marker.
 */
package com.symerex.client.luaj.android;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

final class AccountResultTask implements Runnable
{
    final AndroidLuaJPlayer player;
    final AccountManagerFuture future;
    
    AccountResultTask(AndroidLuaJPlayer context, AccountManagerFuture rpc) {
        player = context;
        future = rpc; 
    }
    
    public final void run() {
        try {
            // getResult blocks until the add-account flow ends, which is why this task runs on its
            // own thread. A cancelled or failed flow throws and is handled by the catch.
            Bundle bundle = (Bundle) future.getResult();
            String result = bundle
                    .getString(AccountManager.KEY_ACCOUNT_NAME);
            if (result != null) // Success
                player.deviceInfo.onAccountChanged(null);
        } catch (Exception e) {
            player.log.log("addAccount", e);
            player.deviceInfo.onAccountChanged("GOOGLE_ACCOUNT_MISSING");
        }
    }
}
