// Stand-in (not rebuilt here): Facebook's sign-in SDK, its dialog error.
package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's dialog error (see Facebook): a dialog that failed to load, with
 * its error code.
 */
public class DialogError extends Throwable
{
    private final int code;

    public DialogError(String message, int code)
    {
        super(message);
        this.code = code;
    }

    public int getErrorCode()
    {
        return code;
    }
}
