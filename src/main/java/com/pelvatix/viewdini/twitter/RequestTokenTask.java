/*
 * Fetches an OAuth request token on a worker thread and loads the returned authorization URL in
 * the manager's WebView. Signpost failures are reported through the callback's onError.
 */
package com.pelvatix.viewdini.twitter;

import android.os.AsyncTask;

public final class RequestTokenTask extends AsyncTask
{

    final TwitterManager manager;

    public RequestTokenTask(TwitterManager twittermanager)
    {
        manager = twittermanager;
    }

    protected final Object doInBackground(Object obj[])
    {
        try {
		// This callback address must match the prefix that TwitterAuthWebViewClient intercepts;
		// otherwise the redirect is loaded as an ordinary page.
		String authorizeUrl = manager.provider.retrieveRequestToken(manager.consumer, "viewdini://twitter-callback");
		manager.webView.loadUrl(authorizeUrl);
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
}
