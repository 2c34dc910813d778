/*
 * Receives the name/value pairs of a dialog result, plus an error code and message.
 */
package com.symerex.lib.facebook;

import java.util.HashMap;

public interface DialogCallback {

    void onResult(HashMap nvps, int errorCode, String errorMessage);

}
