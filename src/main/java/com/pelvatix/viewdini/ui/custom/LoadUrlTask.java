package com.pelvatix.viewdini.ui.custom;

/**
 * Loads a url into a CustomFacedWebView, posted from its url property.
 */
final class LoadUrlTask implements Runnable {
	final CustomFacedWebView webView;
	final String url;

	LoadUrlTask(CustomFacedWebView webView, String url) {
		this.webView = webView;
		this.url = url;
	}

	public final void run() {
		webView.loadUrl(url);
	}
}
