/*
 * Holds the shared state of one Twitter sign-in: the context, the callback, and the dialog,
 * WebView, handler and signpost objects. TwitterAuthRunnable, TwitterAuthDialog and the tasks fill
 * these in and read them. setContext and setCallback come first; authenticate then hands the flow
 * to the UI thread, and results come back through the callback.
 */
package com.pelvatix.viewdini.twitter;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.symerex.client.app.android.MobiCsiApplication;
import com.symerex.client.ui.android.LuaUiHost;

public final class TwitterManager
{

    final String tag = getClass().getName();
    FrameLayout container;
    WebView webView;
    TwitterAuthDialog authDialog;
    Handler handler;
    OAuthProvider provider;
    OAuthConsumer consumer;
    private Context context;
    TwitterCallback callback;

    public TwitterManager()
    {
        context = null;
        callback = null;
    }

    /**
     * Twitter's service address; the setting viewdini.twitter.api (a system property) points it
     * elsewhere, as tests do at a loopback stand-in.
     */
    static String api()
    {
        return System.getProperty("viewdini.twitter.api", "https://api.twitter.com");
    }

    public final synchronized void setContext(Context context)
    {
        this.context = context;
    }

    final Activity getActivity()
    {
        Activity activity;
        // For the application context, the current activity comes from LuaUiHost; a context that
        // is neither an application nor an Activity yields null.
        if (context instanceof MobiCsiApplication)
        {
            activity = LuaUiHost.getActivity();
        } else
        if (context instanceof Activity)
        {
            activity = (Activity)context;
        } else
        {
            activity = null;
        }
        return activity;
    }

    public final synchronized void authenticate(String consumerKey, String consumerSecret)
    {
        Activity activity = getActivity();
        // Needs getActivity() to return an activity and the callback to be set already, because
        // failures call callback.onError directly.
        activity.runOnUiThread(new TwitterAuthRunnable(this, activity, consumerKey, consumerSecret));
    }

  
    public final void setCallback(TwitterCallback twittercallback)
    {
        callback = twittercallback;
    }

   
    public final void dismissDialog()
    {
        // authDialog is assigned only once the runnable from authenticate has run, so it may still
        // be null here.
        if (authDialog != null)
        {
            authDialog.dismiss();
        }
    }
}
