/*
 * Converts a dialog result into three script values: the parameter table, the numeric code and the
 * message. It then schedules DialogTask through the binding's scheduler to deliver them on the Lua
 * thread.
 */
package com.symerex.lib.facebook;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.luaj.vm2.o;
import org.luaj.vm2.s;

final class DialogResultHandler implements DialogCallback {

    final DialogFunction function;
    final s callback;

    DialogResultHandler(DialogFunction function, s callback) {
        this.function = function;
        this.callback = callback;
    }

    @Override
    public final void onResult( HashMap nvps, int errorCode, String errorMessage) {
        // build result values
        s code =  s.p(errorCode);
        // A null message is passed on as s.P.
        s message = (errorMessage != null) ? s.i(errorMessage) : s.P;
        // parameters stays null when the implementation reports no pairs, so the first value
        // delivered is then null.
        o parameters = null;
        if (nvps != null) {
            parameters = new o();

            Iterator<Map.Entry<String, String>> it = nvps.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                // Each map entry is copied with its String key and String value.
                parameters.c(entry.getKey(), entry.getValue());
            }
        }

        // call callback on Lua thread
        function.binding.platform.scheduler.startCallDelayed(new DialogTask(this), new s[]{ parameters, code, message }, 4L);
    }
}
