/*
 * A Runnable that makes the screen the activity's content view and gives it focus.
 */
package com.symerex.client.android;

import android.app.Activity;

final class ScreenAttacher implements Runnable 
{
   final AndroidScreen screen;
   final Activity activity;
	
   ScreenAttacher(AndroidScreen screen, Activity activity) 
   {
	  this.screen = screen;
	  this.activity = activity;
   }
	
   @Override
   public final void run() 
   {
      // The parent check keeps repeated runs from attaching a screen that is already in a view
      // hierarchy.
      if (screen.getParent() == null) 
      {
         activity.setContentView(screen);
         screen.requestFocus();
      }
      
   }
}
