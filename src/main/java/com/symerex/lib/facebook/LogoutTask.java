/*
 * Completion callback given to logout2. When the implementation invokes it, it schedules
 * LogoutCompleteTask, so the script callback runs through the scheduler.
 */
package com.symerex.lib.facebook;

import com.symerex.client.sys.Callback;

import org.luaj.vm2.s;

final class LogoutTask
        implements Callback {

    final LogoutFunction function;
    final s callback;

    LogoutTask(LogoutFunction function, s callback) {
        this.function = function;
        this.callback = callback;
    }

    @Override
    public final void invoke(Object[] args) {
        // Any arguments the implementation passes in are ignored.
        function.binding.platform.scheduler.startCallDelayed(new LogoutCompleteTask(this), new Object[0], 4L);
    }
}
