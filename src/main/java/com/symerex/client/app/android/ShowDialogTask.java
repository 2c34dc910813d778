/*
 * Runnable that shows a LuaDialog through the activity's fragment helper under the tag
 * "DialogFragment", the same tag DismissDialogTask looks up.
 */
package com.symerex.client.app.android;

final class ShowDialogTask implements Runnable {
    final LuaActivity activity;
    final LuaDialog dialog;

    ShowDialogTask(LuaActivity activity, LuaDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            dialog.show(activity.fragmentHelper, "DialogFragment");
        }
        catch (Exception ex) {
            // Any exception from show is caught, and only a message is printed.
            System.out.println("Exception at LuaFragmentCompat show");
        }
    }
}
