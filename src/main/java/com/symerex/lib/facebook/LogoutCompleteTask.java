/*
 * Final step of logout: calls the script callback with no arguments once the scheduler runs this
 * task.
 */
package com.symerex.lib.facebook;

import com.symerex.client.sys.Callback;

final class LogoutCompleteTask
        implements Callback {

    final LogoutTask task;

    LogoutCompleteTask(LogoutTask task) {
        this.task = task;
    }

    @Override
    public final void invoke(Object[] args) {
        task.callback.a();
    }
}
