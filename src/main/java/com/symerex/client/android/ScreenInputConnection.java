/*
 * An input connection for the screen that passes text to the normal BaseInputConnection handling
 * and also sends multi-character commits and deletions as key events.
 */
package com.symerex.client.android;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public final class  ScreenInputConnection  extends BaseInputConnection 
{
    final AndroidScreen screen;
    /**
     * The built-in keyboard map turns characters into key event sequences.
     */
    KeyCharacterMap charMap = KeyCharacterMap.load(KeyCharacterMap.BUILT_IN_KEYBOARD);
    	
    public ScreenInputConnection(AndroidScreen textView,View targetView) 
    {
       super(targetView,/* fullEditor */false);
       this.screen = textView;
    }

    @Override
    public final boolean commitText(CharSequence text, int newCursorPosition) 
    {

       // Only text longer than one character is turned into key events here, and all text still
       // goes to super.commitText.
       if (text.length()>1)
       {
          // getEvents can return null when the map cannot type the characters; the null check in
          // the loop then sends nothing.
          KeyEvent[] events  = charMap.getEvents(text.toString().toCharArray());
          for (int i = 0;events != null && i<events.length;i++)
  		  {      	 
        	  sendKeyEvent(events[i]);
  		  }
       }
       
       return super.commitText(text,newCursorPosition);
    }

    @Override
    public final boolean deleteSurroundingText(int before, int after) 
    {
    	// Sends a single DEL key-down event, whatever the before and after counts are.
    	sendKeyEvent(new KeyEvent(0,0,0,KeyEvent.KEYCODE_DEL,0,0));
    	return super.deleteSurroundingText(before, after);
    }
 }
