/*
 * Closes the manager's auth dialog when run; AccessTokenTask posts it from its worker thread to
 * the UI-thread handler.
 */
package com.pelvatix.viewdini.twitter;

final class DismissDialogRunnable
    implements Runnable
{

    final AccessTokenTask task;

    DismissDialogRunnable(AccessTokenTask accesstokentask)
    {
        task = accesstokentask;
    }

    public final void run()
    {
        task.manager.authDialog.dismiss();
    }
}
