package com.pelvatix.viewdini;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.symerex.client.app.android.MobiCsiApplication;

/**
 * Launch step. It records the tablet flag, hands itself to the application handler, and shows only
 * a centred spinner in the meantime.
 */
public class InitialActivity extends Activity {
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		// isTablet must be set here before any BaseActivity subclass is constructed, because their
		// constructors and onCreate read it.
		super.onCreate(savedInstanceState);
        /**
		 * This sets the static isTablet boolean in VideoPortalApp.
		 */
		VideoPortalApp.isTablet = getResources().getBoolean(R.bool.tablet);
		
		MobiCsiApplication mobiCsiApp = (MobiCsiApplication) this.getApplication();
		/**
		 * Send the init message to the Handler in MobiCsiApplication
		 */
		Message initmsg = mobiCsiApp.handler.obtainMessage(1024, this);
		// dispatchMessage calls the handler directly on this thread instead of queueing. So
		// message 1024, carrying this activity, is handled before the spinner becomes the content
		// view.
		mobiCsiApp.handler.dispatchMessage(initmsg);
		
		/*
		 * All we're going to do here is show a spinning progress bar
		 */
		FrameLayout flLayout = new FrameLayout(this);
		flLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
		progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		flLayout.addView(progressBar);

		setContentView( flLayout );

	}
	
	/**
	 * Every start from here also finishes this activity, so it drops out of the back stack once
	 * the next screen launches.
	 */
	@Override
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		this.finish();
	}

}
