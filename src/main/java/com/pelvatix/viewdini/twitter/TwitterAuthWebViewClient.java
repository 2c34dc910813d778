package com.pelvatix.viewdini.twitter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TwitterAuthWebViewClient extends WebViewClient
{

    final TwitterAuthDialog dialog;

    private TwitterAuthWebViewClient(TwitterAuthDialog twitterauthdialog)
    {
        dialog = twitterauthdialog;
    }

    /**
     * The byte argument only selects this package-visible constructor; its value is ignored.
     */
    TwitterAuthWebViewClient(TwitterAuthDialog twitterauthdialog, byte byte0)
    {
        this(twitterauthdialog);
    }

    public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        super.onPageStarted(webview, s, bitmap);
        // Progress dialog is shown at every page start and dismissed in onPageFinished.
        dialog.progressDialog.show();
    }

    // Intercepts the OAuth callback URL; all other URLs load in the WebView.
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        // Returning true for the callback scheme keeps the WebView from loading it. Every other
        // address returns false and loads normally.
        boolean flag = true;
        if (s != null && s.startsWith("viewdini://twitter-callback"))
        {
            try
            {
                // An oauth_token in the callback address is treated as approval; its absence is
                // treated as denial.
                if (s.indexOf("oauth_token") != -1)
                {
                    Uri uri = Uri.parse(s);
                    (new AccessTokenTask(dialog.manager)).execute(new Uri[] {
                        uri
                    });
                } else
                {
                    // Here the dialog is dismissed before onError, whereas the catch below reports
                    // first.
                    dialog.manager.authDialog.dismiss();
                    dialog.manager.callback.onError("Access Denied");
                }
            }
            catch (Exception exception)
            {
                dialog.manager.callback.onError(exception.getMessage());
                dialog.manager.authDialog.dismiss();
            }
        } else
        {
            flag = false;
        }
        return flag;
    }

    public final void onPageFinished(WebView webview, String s)
    {
        super.onPageFinished(webview, s);
        dialog.progressDialog.dismiss();
    }

    public final void onReceivedError(WebView webview, int i, String s, String s1)
    {
        super.onReceivedError(webview, i, s, s1);
        // Example: code 404 with description "Not Found" gives "Error 404:Not Found", with no
        // space after the colon.
        dialog.manager.callback.onError((new StringBuilder("Error ")).append(i).append(":").append(s).toString());
        dialog.manager.authDialog.dismiss();
    }
}
