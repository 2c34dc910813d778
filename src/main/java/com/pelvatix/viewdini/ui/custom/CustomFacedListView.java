/*
 * List view that reacts to three PropertyBridge ids: 8 posts a row selection, 2 invokes a
 * registered visibility listener, and 18 hides the arrows. CustomScrollViewWithListview registers
 * that listener, which is the only state kept besides the delegate.
 */
package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.symerex.client.ui.PropertyBridge;
import com.symerex.client.ui.UiCommands;

public class CustomFacedListView extends ListView implements PropertyBridge
{

private UiCommands      delegate;
private VisibilityChangeListener visibilityListener;

public CustomFacedListView(Context context, AttributeSet attrs)
   {
   super(context, attrs);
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
@SuppressWarnings({"boxing"})
public boolean setProperty(int property_id, Object value)
   {
   boolean result = false;

   switch (property_id)
      {
      case 8:
         {
         try
            {
            // Only a positive Integer posts a task, and zero, negatives, null and other types are
            // ignored; posting runs the selection later from the view's message queue rather than
            // during this call.
            if (value instanceof Integer)
               {
               final int size = Integer.valueOf((Integer)value);
               if (size > 0)
                  {
                  post(new SelectRowTask(this, size));
                  }
               }
            }
         catch (Exception e)
            {
            e.printStackTrace();
            }
         break;
         }

      case 2:
         {
         // The Boolean is not passed on, so the listener runs for true and false alike, and only
         // when one is registered.
         if ((visibilityListener != null) && (value instanceof Boolean))
            {
            visibilityListener.invoke();
            }
         break;
         }

      case 18:
         {
         ArrowsHelper.hideArrows();
         result = true;
         break;
         }

      default:
         break;
      }

   // Only id 18 returns true, even when ids 8 and 2 act.
   return result;
   }


/**
 * Replaces any earlier listener; passing null turns id 2 into a no-op.
 */
public void setOnVisibilityChangeListener(VisibilityChangeListener listener)
   {
   visibilityListener = listener;

   }

}
