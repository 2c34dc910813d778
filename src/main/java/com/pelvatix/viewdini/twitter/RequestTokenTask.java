package com.pelvatix.viewdini.twitter;

import android.os.AsyncTask;

/**
 * Background step that gets the sign-in page address and loads it into the WebView, passing the
 * app's callback scheme.
 */
public final class RequestTokenTask extends AsyncTask
{

    final TwitterManager manager;

    public RequestTokenTask(TwitterManager twittermanager)
    {
        manager = twittermanager;
    }

    /**
     * Each of the four failure types is forwarded by message to the callback on the background
     * thread. The task returns the sign-in page's address, or null after a failure.
     */
    protected final Object doInBackground(Object obj[])
    {
        try {
		return manager.provider.retrieveRequestToken(manager.consumer, "viewdini://twitter-callback");
	} catch (oauth.signpost.exception.OAuthMessageSignerException e) {
		manager.callback.onError(e.getMessage());
	} catch (oauth.signpost.exception.OAuthNotAuthorizedException e) {
		manager.callback.onError(e.getMessage());
	} catch (oauth.signpost.exception.OAuthExpectationFailedException e) {
		manager.callback.onError(e.getMessage());
	} catch (oauth.signpost.exception.OAuthCommunicationException e) {
		manager.callback.onError(e.getMessage());
	}
        return null;
    }

    /**
     * Loads the sign-in page on the UI thread, where a WebView must be driven.
     */
    protected final void onPostExecute(Object authorizeUrl)
    {
        if (authorizeUrl != null)
        {
            manager.webView.loadUrl((String) authorizeUrl);
        }
    }
}
