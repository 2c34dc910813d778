/*
 * Receives the access token and the optional number of seconds until it expires.
 */
package com.symerex.lib.facebook;

public interface AuthorizeSuccessCallback {

    void onSuccess(String accessToken, Long secondsUntilAccessTokenExpires);

}
