/*
 * Script-callable logout: stores the callback in a LogoutTask, hands that task to the
 * implementation's logout2, and returns P immediately.
 */
package com.symerex.lib.facebook;

import org.luaj.vm2.lib.n;
import org.luaj.vm2.s;

final class LogoutFunction extends n {

    final FacebookBinding binding;

    LogoutFunction(FacebookBinding binding) {
        this.binding = binding;
    }

    @Override
    public final s a(s callback) {
        callback = callback.J();

        binding.implementation.logout2(new LogoutTask(this, callback));

        return P;
    }
}
