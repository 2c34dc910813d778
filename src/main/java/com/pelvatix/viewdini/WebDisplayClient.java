/*
 * Dismisses WebDisplayActivity's progress dialog once a page finishes loading or a load error is
 * reported, so the dialog closes either way.
 */
package com.pelvatix.viewdini;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebDisplayClient extends WebViewClient
{
	final WebDisplayActivity activity;

	WebDisplayClient(WebDisplayActivity act)
	{
		super();
		this.activity = act;
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		Log.d("WEBVIEW", "OnPageFinished");
		super.onPageFinished(view, url);

		if (activity.progressDialog != null && activity.progressDialog.isShowing())
		{
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);

		Log.d("WEBVIEW", "OnPageFinished");

		// The isShowing check means whichever of finish and error comes second does nothing.
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
		{
			activity.progressDialog.dismiss();
		}
	}

}
