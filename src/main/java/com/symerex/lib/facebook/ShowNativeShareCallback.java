/*
 * Reports how a native share ended: success, error or cancellation.
 */
package com.symerex.lib.facebook;

public interface ShowNativeShareCallback {
    void onResult(ShareResult result);

    enum ShareResult {
        ShareResultSuccess,
        ShareResultError,
        ShareResultCancelled
    }
}
