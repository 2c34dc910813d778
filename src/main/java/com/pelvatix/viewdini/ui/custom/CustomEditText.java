/*
 * Edit text that turns the Enter key into a clear command on its UiCommands delegate and installs
 * a focus listener from every constructor. On a configuration change while it has focus, it calls
 * the input method manager's hidden focusIn method by reflection, passing itself. Property access
 * through PropertyBridge reads back null and accepts nothing.
 */
package com.pelvatix.viewdini.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.symerex.client.ui.PropertyBridge;
import com.symerex.client.ui.UiCommands;

import java.lang.reflect.Method;

public class CustomEditText extends EditText implements PropertyBridge
{

/**
 * Set by setDelegate and null until then; with no delegate, Enter is still consumed but nothing
 * happens.
 */
private UiCommands  delegate;


@Override
public Object getProperty(int property_id)
   {
   return null;
   }


@Override
public void setDelegate(UiCommands delegateIn)
   {
   this.delegate = delegateIn;
   }


@Override
public boolean setProperty(int property_id, Object value)
   {
   return false;
   }


public CustomEditText(Context context, AttributeSet attrs, int defStyle)
   {
   super(context, attrs, defStyle);
   initFocusListener();
   }


public CustomEditText(Context context, AttributeSet attrs)
   {
   super(context, attrs);
   initFocusListener();
   }


public CustomEditText(Context context)
   {
   super(context);
   initFocusListener();
   }


/** Install the focus change listener. */
private void initFocusListener()
   {
   this.setOnFocusChangeListener(new FocusChangeHandler(this));
   }


@Override
protected void onConfigurationChanged(Configuration newConfig)
   {
   // Both the reflective call and the superclass handler run only inside this branch.
   if (this.hasFocus())
      {
      InputMethodManager imm = (InputMethodManager)((Activity)getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
      try
         {
         // focusIn is not public API, so it is looked up by name and made accessible; any failure,
         // such as a missing method, is printed, and the superclass call still follows.
         Class inputManagerClass = Class.forName("android.view.inputmethod.InputMethodManager");
         Method showSoftMethod = inputManagerClass.getDeclaredMethod("focusIn", View.class);
         showSoftMethod.setAccessible(true);
         showSoftMethod.invoke(imm, CustomEditText.this);
         }
      catch (Exception e)
         {
         e.printStackTrace();
         }
      super.onConfigurationChanged(newConfig);
      }
   }


@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
   {
   // Enter returns true whether or not a delegate exists, so EditText never sees it; every other
   // key returns whatever the superclass returns.
   boolean result = true;

   switch (keyCode)
      {
      case KeyEvent.KEYCODE_ENTER:
         {
         if (null != delegate)
            delegate.clear();
         break;
         }

      default:
         {
         result = super.onKeyDown(keyCode, event);
         break;
         }
      }

   return result;
   }

}
