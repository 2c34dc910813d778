/*
 * Callback that, when invoked, posts a WebViewDestroyer to the web view if it is still reachable,
 * so teardown runs on the view's own thread.
 */
package com.symerex.client.ui.android;

import android.webkit.WebView;

import com.symerex.client.sys.Callback;

import java.lang.ref.WeakReference;

final class WebViewCleaner implements Callback {
   final LuaViewBinder ui;
   final WeakReference webViewRef;

   WebViewCleaner(final LuaViewBinder ui, WeakReference webViewRef) {
      this.ui = ui;
      this.webViewRef = webViewRef;
   }

   @Override
   public final void invoke(Object[] args) {
      WebView webView;
      // The weak reference may already be cleared, in which case nothing is posted.
      if ((webView = (WebView)this.webViewRef.get()) != null) {
         webView.post(new WebViewDestroyer(this, webView));
      }
   }
}
