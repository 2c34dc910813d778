/*
 * Turns a failed authorization into a result object with error and error_description entries. It
 * then hands that object to the binding's scheduler, so that AuthorizeFailureTask later passes it
 * to the script callback on the Lua thread.
 */
package com.symerex.lib.facebook;

import org.luaj.vm2.o;
import org.luaj.vm2.s;

final class AuthorizeFailureHandler implements AuthorizeFailureCallback {

    final AuthorizeFunction function;
    final s callback;

    AuthorizeFailureHandler(AuthorizeFunction function, s callback) {
        this.function = function;
        this.callback = callback;
    }

    @Override
    public final void onFailure(String error, String errorDescription) {
        // build result table
        o result = new o();
        // A null error or description is stored as an empty string, so both keys are always set in
        // the result.
        result.a("error", error == null ? s.i("") : s.i(error));
        result.a("error_description", errorDescription == null ? s.i("") : s.i(errorDescription));

        // call callback on Lua thread
        function.binding.platform.scheduler.startCallDelayed(new AuthorizeFailureTask(this), new Object[]{ result }, 4L);
    }
}
