/*
 * Builds and shows the Twitter sign-in UI on the UI thread, then starts the OAuth flow. It places
 * a JavaScript-enabled WebView in a padded FrameLayout inside a TwitterAuthDialog. Each piece is
 * stored on TwitterManager, where the web client, tasks and back handling find it. It then creates
 * the signpost consumer and provider and launches RequestTokenTask, which reads both from the
 * manager.
 */
package com.pelvatix.viewdini.twitter;

import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.pelvatix.viewdini.VideoPortalApp;

final class TwitterAuthRunnable
    implements Runnable
{

    final Activity activity;
    final TwitterManager manager;
    final String consumerKey;
    final String consumerSecret;

    TwitterAuthRunnable(TwitterManager twittermanager, Activity activity, String consumerKey, String consumerSecret)
    {
        manager = twittermanager;
        this.activity = activity;
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public final void run()
    {
        manager.container = new FrameLayout(activity);
        // The dialog constructor also sets manager.handler, which AccessTokenTask uses later.
        // Because this runs on the UI thread, that handler posts to the UI thread.
        manager.authDialog = new TwitterAuthDialog(manager, activity);
        TwitterAuthDialog twitterauthdialog = manager.authDialog;
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        twitterauthdialog.manager.webView = new WebView(twitterauthdialog.manager.getActivity());
        twitterauthdialog.manager.webView.setWebViewClient(new TwitterAuthWebViewClient(twitterauthdialog, (byte) 0));
        twitterauthdialog.manager.webView.getSettings().setJavaScriptEnabled(true);
        twitterauthdialog.manager.webView.setLayoutParams(layoutparams);
        twitterauthdialog.manager.webView.setOnTouchListener(new DialogTouchFocusListener(twitterauthdialog));
        if (!VideoPortalApp.isTablet)
        {
            // Padding is in raw pixels: phones get 40 above and below only, tablets get 40 on
            // every side.
            twitterauthdialog.manager.container.setPadding(0, 40, 0, 40);
        } else
        {
            twitterauthdialog.manager.container.setPadding(40, 40, 40, 40);
        }
        twitterauthdialog.manager.container.addView(twitterauthdialog.manager.webView);
        twitterauthdialog.setContentView(manager.container);
        twitterauthdialog.show();
        try
        {
            manager.consumer = new DefaultOAuthConsumer(consumerKey, consumerSecret);
            // Each endpoint is api() plus a path, so the one system property moves all three
            // together.
            manager.provider = new CommonsHttpOAuthProvider(TwitterManager.api() + "/oauth/request_token", TwitterManager.api() + "/oauth/access_token", TwitterManager.api() + "/oauth/authorize?force_login=true");
        }
        catch (Exception e)
        {
            manager.callback.onError(e.getMessage());
        }
        (new RequestTokenTask(manager)).execute(new Void[0]);
    }
}
