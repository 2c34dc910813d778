/*
 * Platform-side contract that the Facebook functions call into. Apart from canShowNativeShare,
 * each operation reports back through the callback object it is given rather than through a return
 * value.
 */
package com.symerex.lib.facebook;

import com.symerex.client.sys.Callback;

import java.util.HashMap;

public interface FacebookImplementation {
    void authorize(String appId, String[] extendedPermissions, AuthorizeSuccessCallback success, AuthorizeFailureCallback failure);

    void logout2(Callback completion);

    void showDialog(String dialog, String action, HashMap nvps, DialogCallback callback);

    boolean canShowNativeShare();

    void showNativeShare(String url, ShowNativeShareCallback callback);
}
