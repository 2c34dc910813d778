/*
 * Maps the implementation's native share outcome to the string success, cancelled or error and
 * passes that string to the script callback.
 */
package com.symerex.lib.facebook;

import org.luaj.vm2.ab;
import org.luaj.vm2.s;

final class ShareResultHandler implements com.symerex.lib.facebook.ShowNativeShareCallback {

    final ShareFunction function;
    final s callback;

    ShareResultHandler(ShareFunction function, s callback) {
        this.function = function;
        this.callback = callback;
    }

    @Override
    public final void onResult(ShowNativeShareCallback.ShareResult result) {
        // the callback is optional
        if (callback == null)
            return;

        // pass the result string to the callback
        switch (result) {
            // Unlike the other handlers, this one calls the callback directly on whatever thread
            // invokes onResult, not through the scheduler.
            case ShareResultSuccess:
                callback.a((ab) s.i("success"));
                break;
            case ShareResultCancelled:
                callback.a((ab) s.i("cancelled"));
                break;
            case ShareResultError:
                callback.a((ab) s.i("error"));
                break;
            default:
                throw new IllegalArgumentException("Facebook: Unknown native share result returned from implementation");
        }
    }
}
