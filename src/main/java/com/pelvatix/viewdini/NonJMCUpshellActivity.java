/*
 * A message screen that adds one rule to its base class: phones are locked to portrait, while
 * tablets keep any orientation.
 */
package com.pelvatix.viewdini;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class NonJMCUpshellActivity extends BaseActivity 
{
	public NonJMCUpshellActivity() { super("non_jmc_upshell_message"); }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	/*
	     * Call the super implementation.
	     */
	    super.onCreate(savedInstanceState);
	
	    if( !VideoPortalApp.isTablet ) {
	    	super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }

	}

}
