/*
 * A full-screen translucent dialog that hosts the OAuth WebView and owns the loading spinner that
 * the web client toggles. It also creates the manager's handler on the thread that builds it.
 */
package com.pelvatix.viewdini.twitter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

final class TwitterAuthDialog extends Dialog
{

    final TwitterManager manager;
    ProgressDialog progressDialog;

    public TwitterAuthDialog(TwitterManager twittermanager, Context context)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog = new ProgressDialog(getContext());
        manager = twittermanager;
        progressDialog.requestWindowFeature(1);
        progressDialog.setMessage("Loading...");
        setCancelable(false);
        manager.handler = new Handler();
    }

    /**
     * Replaces Dialog's default back handling, which setCancelable(false) would leave doing
     * nothing. Back first walks the WebView history, then dismisses the dialog.
     */
    public final void onBackPressed()
    {
        if (manager.webView.isFocused() && manager.webView.canGoBack())
        {
            manager.webView.goBack();
        } else
        {
            dismiss();
        }
    }
}
