/*
 * Video view that plays a URL pushed through PropertyBridge id 4 and reports playback events to
 * its UiCommands delegate with setAttribute(value, name). It sends "paused", "resumed", "stopped"
 * and "minutes watched", and id 27 forwards a "percent" value. The paused flag links pause to
 * start, so only a start that follows a pause sends "resumed". setDelegate must come before any of
 * these paths, because each calls the delegate directly.
 */
package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.symerex.client.ui.PropertyBridge;
import com.symerex.client.ui.UiCommands;

public class CustomFacedVideoView extends VideoView implements PropertyBridge
{

/**
 * Starts at 0 and is set from outside; a negative value suppresses the report.
 */
private long  minutesWatched;
private boolean paused = false;
private UiCommands delegate;

public CustomFacedVideoView(Context context, AttributeSet attrs)
   {
   super(context, attrs);
   this.minutesWatched = 0;

   if (this.isInEditMode())
      {}
   }


@Override
public Object getProperty(int arg0)
   {
   return null;
   }


@Override
public void setDelegate(UiCommands delegate_in)
   {
   this.delegate = delegate_in;
   }


@Override
public boolean setProperty(int property_id, Object value)
   {
   boolean result = false;

   switch (property_id)
      {
      case 4:
         {
         String url = (String)value;
         // A null or empty URL does nothing. Otherwise the view is shown, playback starts and a
         // controller with a black background is attached.
         if ((url != null) && !url.equalsIgnoreCase(""))
            {
            this.setVisibility(View.VISIBLE);
            this.setVideoURI(Uri.parse(url));
            this.start();
            MediaController mediacontroller = new MediaController(this.getContext());
            mediacontroller.setBackgroundColor(Color.BLACK);
            this.setMediaController(mediacontroller);
            }
         break;
         }

      case 18:
         {
         ArrowsHelper.hideArrows();
         result = true;
         break;
         }

      case 27:
         {
         // The value is sent in string form, so 42 becomes "42".
         delegate.setAttribute("" + value, "percent");
         break;
         }

      default:
         break;
      }

   return result;
   }


@Override
public void pause()
   {
   super.pause();
   paused = true;
   delegate.setAttribute("", "paused");
   }


@Override
public void stopPlayback()
   {
   // Order: the stop event first, then the watched minutes, then the superclass stop.
   delegate.setAttribute("", "stopped");
   reportWatchedMinutes();
   super.stopPlayback();
   }


@Override
public void start()
   {
   super.start();
   // The first start after a URL is set sees paused as false and sends nothing.
   if (paused)
      {
      paused = false;
      delegate.setAttribute("", "resumed");
      }
   }


public void setVideoMinutesWatchedCount(long minutesWatched)
   {
   this.minutesWatched = minutesWatched;
   }


public final void reportWatchedMinutes()
   {
   // Example: 0 is reported as "0", and -1 skips the call.
   if (minutesWatched > -1)
      {
      delegate.setAttribute("" + minutesWatched, "minutes watched");
      }
   }


@Override
public boolean canSeekForward()
   {
   // All three capability checks return true whatever media is loaded.
   return true;
   }


@Override
public boolean canSeekBackward()
   {
   return true;
   }


@Override
public boolean canPause()
   {
   return true;
   }

}
