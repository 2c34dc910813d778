/*
 * Runs after an account request finishes and reports the result to the engine's DeviceInfo. A
 * result that carries an account name reports null. Any exception while reading the result reports
 * GOOGLE_ACCOUNT_MISSING. A result without a name reports nothing.
 */
package com.symerex.client.app.android;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

import com.symerex.client.sys.device.DeviceInfo;

final class AccountCheckTask implements Runnable {

    final MobiCsiApplication app;
    final AccountManagerFuture future;

    AccountCheckTask(MobiCsiApplication app, AccountManagerFuture future) {
        this.app = app;
        this.future = future;
    }

    @Override
    public final void run() {
        try {
            // getResult blocks until the account request completes.
            Bundle result = (Bundle) future.getResult();
            if (result.getString(AccountManager.KEY_ACCOUNT_NAME) != null) {
                ((DeviceInfo) app.engine.device).onAccountChanged(null);
            }
        } catch (Exception ex) {
            ((DeviceInfo) app.engine.device).onAccountChanged("GOOGLE_ACCOUNT_MISSING");
        }
    }

}
