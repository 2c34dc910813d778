package com.pelvatix.viewdini.ui.custom;

/**
 * Loads a url into a CustomFacedWebView, posted from its url property.
 */
final class OauthHandler implements Runnable {
	final CustomFacedWebView webView;
	final String url;

	OauthHandler(CustomFacedWebView webView, String url) {
		this.webView = webView;
		this.url = url;
	}

	public final void run() {
		webView.loadUrl(url);
	}
}
