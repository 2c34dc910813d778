/*
 * Receives the outcome of Twitter sign-in: either a token bundle or an error message.
 */
package com.pelvatix.viewdini.twitter;

import android.os.Bundle;

public abstract interface TwitterCallback
{

    public abstract void onSuccess(Bundle bundle);

    public abstract void onError(String s);
}
