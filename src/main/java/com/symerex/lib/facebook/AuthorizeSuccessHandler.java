/*
 * Packs a successful authorization into a result object with access_token and expiration entries.
 * It then schedules AuthorizeSuccessTask through the binding's scheduler to hand that object to
 * the script callback on the Lua thread.
 */
package com.symerex.lib.facebook;

import org.luaj.vm2.o;
import org.luaj.vm2.s;

final class AuthorizeSuccessHandler implements AuthorizeSuccessCallback {

    final AuthorizeFunction function;
    final s callback;

    AuthorizeSuccessHandler(AuthorizeFunction function, s callback) {
        this.function = function;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String accessToken, Long secondsUntilAccessTokenExpires) {
        // build result table
        o result = new o();
        result.a("access_token", s.i(accessToken));
        // A null lifetime is stored as s.P; otherwise the seconds go in as a double, so 3600L
        // becomes 3600.0.
        s expiration = secondsUntilAccessTokenExpires == null
            ? s.P
            : s.l(secondsUntilAccessTokenExpires.doubleValue());
        result.a("expiration", expiration);

        // call callback on Lua thread
        function.binding.platform.scheduler.startCallDelayed(new AuthorizeSuccessTask(this), new Object[]{ result }, 4L);
    }
}
