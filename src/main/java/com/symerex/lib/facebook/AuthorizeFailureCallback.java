/*
 * Receives the error code and description when an authorization attempt fails.
 */
package com.symerex.lib.facebook;

public interface AuthorizeFailureCallback {

    void onFailure(String error, String errorDescription);

}
