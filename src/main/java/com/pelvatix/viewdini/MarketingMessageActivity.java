/*
 * A marketing message screen that, on phones, is locked to portrait and shows its web view over a
 * transparent background.
 */
package com.pelvatix.viewdini;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

public class MarketingMessageActivity extends BaseActivity 
{
	public MarketingMessageActivity() { super("startup_mkt_act"); }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	/*
	     * Call the super implementation.
	     */
	    super.onCreate(savedInstanceState);
	    
	    if( !VideoPortalApp.isTablet ) {
	    	super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    
	    	WebView web = (WebView)findViewById(R.id.marketing_webview);
	    	// ARGB all zero means alpha 0, so fully transparent; tablets keep the default
	    	// background.
	    	web.setBackgroundColor(0x00000000);

	    }
	}

}
