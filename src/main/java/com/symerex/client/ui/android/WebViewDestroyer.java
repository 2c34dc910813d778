/*
 * Runs on the web view's thread to pause its timers and activity, destroy it, and stop
 * CookieSyncManager syncing.
 */
package com.symerex.client.ui.android;

import android.webkit.CookieSyncManager;
import android.webkit.WebView;

final class WebViewDestroyer implements Runnable {
   final WebViewCleaner cleaner; final WebView webView;

   WebViewDestroyer(WebViewCleaner cleaner, WebView webView) {
      this.cleaner = cleaner;
      this.webView = webView;
   }

   @Override
   public final void run() {
      if (this.webView != null) {
         // pauseTimers acts on every WebView in the process, not only this one.
         this.webView.pauseTimers();
         this.webView.onPause();
         this.webView.destroy();
         CookieSyncManager.getInstance().stopSync();
      }

   }
}
