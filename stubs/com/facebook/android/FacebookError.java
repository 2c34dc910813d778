// Stand-in (not rebuilt here): Facebook's sign-in SDK, its service error.
package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's service error (see Facebook): an error the service reports, with
 * its type and code.
 */
public class FacebookError extends RuntimeException
{
    private final String type;
    private final int code;

    public FacebookError(String message, String type, int code)
    {
        super(message);
        this.type = type;
        this.code = code;
    }

    public String getErrorType()
    {
        return type;
    }

    public int getErrorCode()
    {
        return code;
    }
}
