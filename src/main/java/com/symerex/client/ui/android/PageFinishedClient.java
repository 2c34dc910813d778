/*
 * WebViewClient that, when a page finishes loading, runs JavaScript passing the page's html inner
 * markup and the page URL to HTML_CONTENT.onloadedCallback.
 */
package com.symerex.client.ui.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageFinishedClient extends WebViewClient {
   final LuaViewBinder ui;

   PageFinishedClient(LuaViewBinder ui) {
      this.ui = ui;
   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // The URL is placed inside a single-quoted JavaScript string literal
      String escapedUrl = url == null ? null : url.replace("\\", "\\\\").replace("'", "\\'");
      // A URL containing a'b becomes a\'b; a null URL is concatenated as the text null.
      view.loadUrl("javascript:HTML_CONTENT.onloadedCallback('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>','" + escapedUrl + "' );");
   }
}
