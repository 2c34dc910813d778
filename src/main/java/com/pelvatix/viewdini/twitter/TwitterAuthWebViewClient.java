/*
 * Watches the auth WebView and shows the dialog's spinner while a page loads. It catches the
 * redirect to the app's callback address, then either starts the access-token exchange or reports
 * a denial. Load errors become a callback error followed by dismissal.
 */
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
     * The byte argument is ignored; it only selects this package-visible constructor over the
     * private one.
     */
    TwitterAuthWebViewClient(TwitterAuthDialog twitterauthdialog, byte byte0)
    {
        this(twitterauthdialog);
    }

    public final void onPageStarted(WebView webview, String url, Bitmap bitmap)
    {
        super.onPageStarted(webview, url, bitmap);
        dialog.progressDialog.show();
    }

    // Intercepts the OAuth callback URL; all other URLs load in the WebView.
    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        boolean handled = true;
        if (url != null && url.startsWith("viewdini://twitter-callback"))
        {
            try
            {
                // A callback such as ...?oauth_token=a&oauth_verifier=b goes to AccessTokenTask,
                // which reads oauth_verifier. A callback without oauth_token is reported as Access
                // Denied.
                if (url.indexOf("oauth_token") != -1)
                {
                    Uri uri = Uri.parse(url);
                    (new AccessTokenTask(dialog.manager)).execute(new Uri[] {
                        uri
                    });
                } else
                {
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
            handled = false;
        }
        // Returning true means the WebView never tries to load the custom-scheme callback address
        // itself.
        return handled;
    }

    public final void onPageFinished(WebView webview, String url)
    {
        super.onPageFinished(webview, url);
        dialog.progressDialog.dismiss();
    }

    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(webview, errorCode, description, failingUrl);
        // For example, errorCode -2 with description "x" yields "Error -2:x".
        dialog.manager.callback.onError((new StringBuilder("Error ")).append(errorCode).append(":").append(description).toString());
        dialog.manager.authDialog.dismiss();
    }
}
