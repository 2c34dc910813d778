/*
 * Exchanges the callback URL's oauth_verifier for an access token and secret on a worker thread,
 * then hands them to TwitterManager's callback. Afterwards it has the UI thread close the auth
 * dialog.
 */
package com.pelvatix.viewdini.twitter;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

public final class AccessTokenTask extends AsyncTask
{

    final TwitterManager manager;

    public AccessTokenTask(TwitterManager twittermanager)
    {
        manager = twittermanager;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return fetchAccessToken((Uri[])aobj);
    }

    private Void fetchAccessToken(Uri auri[])
    {
        String verifier = auri[0].getQueryParameter("oauth_verifier");
        try {
        	manager.provider.retrieveAccessToken(manager.consumer, verifier);
			String token = manager.consumer.getToken();
			String secret = manager.consumer.getTokenSecret();
			manager.consumer.setTokenWithSecret(token, secret);
			Bundle bundle = new Bundle();
			bundle.putString("access_token", token);
			bundle.putString("access_secret", secret);
			// The bundle keys are access_token and access_secret. This call runs on the worker
			// thread, so the callback must not touch views directly.
			manager.callback.onSuccess(bundle);
		} catch (oauth.signpost.exception.OAuthMessageSignerException e) {
			manager.callback.onError(e.getMessage());
		} catch (oauth.signpost.exception.OAuthNotAuthorizedException e) {
			manager.callback.onError(e.getMessage());
		} catch (oauth.signpost.exception.OAuthExpectationFailedException e) {
			manager.callback.onError(e.getMessage());
		} catch (oauth.signpost.exception.OAuthCommunicationException e) {
			manager.callback.onError(e.getMessage());
		}
        // Runs after success or after any of the caught failures. Posting through the handler that
        // was created on the UI thread moves the dismissal onto that thread.
        manager.handler.post(new DismissDialogRunnable(this));
        return null;
    }
}
