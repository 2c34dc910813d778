/*
 * Runnable that closes the dialog fragment tagged "DialogFragment" through the activity's fragment
 * helper. When the activity has no helper, it calls LuaActivity.canGoBack instead.
 */
package com.symerex.client.app.android;

final class DismissDialogTask implements Runnable {

    final LuaActivity activity;

    DismissDialogTask(LuaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.fragmentHelper != null) {
            activity.fragmentHelper.beginTransaction();
            // ShowDialogTask shows dialogs under this same tag. A null result means no such
            // fragment is attached, and nothing is dismissed.
            LuaDialog fragment = activity.fragmentHelper.findFragmentByTag("DialogFragment");
            if (fragment != null) {
                fragment.dismiss();
            }
        } else {
            LuaActivity.canGoBack();
        }

    }
}
