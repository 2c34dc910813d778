/*
 * Web view that pauses and resumes itself as its window becomes gone or visible, and loads URLs
 * pushed through PropertyBridge id 4. Id 18 hides the arrows only for the DISMISS_INDICATOR value
 * but reports success for any string.
 */
package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.symerex.client.ui.PropertyBridge;
import com.symerex.client.ui.UiCommands;

import java.lang.reflect.Method;

public class CustomFacedWebView extends WebView implements PropertyBridge
{

private UiCommands delegate;
/**
 * Records the last gone or visible change; nothing in this class reads it.
 */
private boolean    hidden = false;

public CustomFacedWebView(Context context, AttributeSet attrs)
   {
   super(context, attrs);
   if (this.isInEditMode())
      {}
   }


@Override
public void onWindowVisibilityChanged(int visibility)
   {
   super.onWindowVisibilityChanged(visibility);
   if (visibility == View.GONE)
      {
      try
         {
         // onPause and onResume are called by reflection, and any failure is swallowed; the flag
         // is updated regardless, and INVISIBLE changes nothing.
         Method method = WebView.class.getMethod("onPause");
         method.invoke(this);

         }
      catch (Exception e)
         {
         // ignored
         }
      hidden = true;
      }
   else if (visibility == View.VISIBLE)
      {
      try
         {
         Method method = WebView.class.getMethod("onResume");
         method.invoke(this);

         }
      catch (Exception e)
         {
         // ignored
         }
      hidden = false;
      }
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
         if (url != null)
            {
            // The load is posted, so it runs later from the view's message queue; a null URL is
            // ignored and the case still returns false.
            post(new LoadUrlTask(this, url));
            }

         break;
         }

      case 18:
         {
         // The value is cast to String and compared ignoring case, so it must be a non-null
         // String.
         if (((String)value).equalsIgnoreCase(("DISMISS_INDICATOR")))
            {
            ArrowsHelper.hideArrows();
            }

         result = true;
         break;
         }

      default:
         {
         break;
         }
      }

   return result;
   }

}
