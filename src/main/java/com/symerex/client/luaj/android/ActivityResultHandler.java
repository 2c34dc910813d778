/*
 * Lets a caller supply the intent to launch and receive its result.
 */
package com.symerex.client.luaj.android;

import android.content.Intent;

public interface ActivityResultHandler {
    Intent createIntent();
    void handleResult(int resultCode, Intent data);
}
