/*
 * A Runnable that applies one batch of screen settings to an activity: window mode, orientation
 * lock, soft keyboard, then an optional redraw. Any Throwable is logged under "screen.config"
 * rather than propagated, so a failure part way through leaves the earlier steps applied.
 */
package com.symerex.client.android;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.symerex.client.sys.Paintable;

import java.lang.reflect.Method;

final class ScreenConfigUpdate implements Runnable 
{
	final AndroidScreen screen;
	final int windowMode;
	final Activity activity;
	final boolean lockOrientation;
	final int orientation;
	final int softInputMode;
	final Paintable painter;
	
	ScreenConfigUpdate(AndroidScreen screen, int windowMode, Activity activity,
	        boolean lockOrientation, int orientation, int softInputMode, Paintable painter) 
	{
		this.screen = screen;
		this.windowMode = windowMode;
		this.activity = activity;
		this.lockOrientation = lockOrientation;
		this.orientation = orientation;
		this.softInputMode = softInputMode;
		this.painter = painter;
	}
	
	@Override
	public final void run() 
	{
		try 
		{
			// Window mode 0 leaves the window unchanged, 8 is full screen
			if (windowMode != 0) 
			{
				// Any nonzero mode other than 8 clears full screen.
				if (windowMode == 8) 
				{
					activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				else 
				{
					activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}

				try 
				{
					// The method is looked up through reflection and is passed 1 for full screen
					// and 0 otherwise. If it is missing, the step is skipped.
					Method invoke = screen.getClass().getMethod("setSystemUiVisibility",Integer.TYPE);
					if (invoke != null) 
					{
						invoke.invoke(screen,windowMode == 8 ? 1 : 0);
					}
				}
				catch (Exception e) 
				{
				}

				// Relayout follows the flag and visibility changes so the view is sized for the
				// new window.
				screen.requestLayout();
			}

			if (lockOrientation) 
			{
				// The orientation is only applied when lockOrientation is set; otherwise the
				// current request is kept.
				activity.setRequestedOrientation(orientation);
			}

			// Soft input mode 16 shows the keyboard, 32 hides it
			if (softInputMode != 0) 
			{
				InputMethodManager imm =(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

				if (softInputMode == 16) 
				{
					// editable is set before the keyboard call, so it changes even if showing the
					// keyboard fails.
					screen.editable = true;
					imm.showSoftInput(activity.getCurrentFocus(),0);   
				}
				else 
				if (softInputMode == 32) 
				{
					screen.editable = false;
					imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),0);
				}
			}

			// A redraw happens only when a painter was supplied.
			if (painter != null) 
			{
				screen.renderer.draw(painter);
			}
		}
		catch (Throwable t) 
		{
			screen.scheduler.runtime.log("screen.config",t);
		}
	}
}
