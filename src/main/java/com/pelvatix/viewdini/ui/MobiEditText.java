/*
 * Search text box that reports touches and the Enter and Search keys to a UiCommands delegate, and
 * takes focus when its selected property is set. Each constructor attaches a text watcher and a
 * focus listener. A touch-down also schedules a delayed focus request. On a configuration change,
 * a focused box re-registers with the input method through reflection.
 */
package com.pelvatix.viewdini.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.symerex.client.ui.PropertyBridge;
import com.symerex.client.ui.UiCommands;

import java.lang.reflect.Method;

public class MobiEditText extends EditText implements PropertyBridge {

	public MobiEditText(Context context) {
		super(context);
		addTextChangedListener(new SearchTextWatcher(this, (byte) 0));
		setupFocusListener();
	}

	public MobiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new SearchTextWatcher(this, (byte) 0));
		setupFocusListener();
	}

	public MobiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addTextChangedListener(new SearchTextWatcher(this, (byte) 0));
		setupFocusListener();
	}
	
	private void setupFocusListener ()
	{
		setOnFocusChangeListener(new EditTextFocusListener(this));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The superclass still handles every event, but its result is ignored; only ACTION_DOWN
		// returns true.
		super.onTouchEvent (event);
		boolean done = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (delegate != null) {
				delegate.refresh ();
			}
			// The focus request runs 100 ms later on the looper of the thread that received the
			// touch.
			new Handler().postDelayed (new FocusRequestRunnable(this), 100);
			done = true;
		}
		return done;
	}
	
	@Override
	protected void onConfigurationChanged (Configuration newConfig) {
		if (hasFocus())
		{
			// call the hidden InputMethodManager.focusIn for this view through reflection
			InputMethodManager imm = (InputMethodManager)((Activity)getContext()).getSystemService (Context.INPUT_METHOD_SERVICE);
			try{
				@SuppressWarnings("rawtypes")
				Class inputManagerClass = Class.forName("android.view.inputmethod.InputMethodManager");    	
				Method method = inputManagerClass.getDeclaredMethod("focusIn", View.class);			           
				method.setAccessible(true);
				method.invoke(imm, this);
			}catch(Exception e){
				e.printStackTrace();
			}
			super.onConfigurationChanged (newConfig);
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
	    switch (keyCode)
	    {
	    // Enter and Search are consumed here and never reach the superclass, so they insert no
	    // text.
	    case KeyEvent.KEYCODE_ENTER:
	    case KeyEvent.KEYCODE_SEARCH:
	    	if (delegate != null)
	    	{
	    		delegate.clear ();
	    	}
	    	return true;
	    default:
	    	return super.onKeyDown (keyCode, event);
	    }
    }
    
	/**
	 * Stays null until setDelegate is called; the touch and key handlers skip it while it is null.
	 */
	UiCommands delegate;
	@Override
	public Object getProperty(int key) {
		// The search text box can not be queried
		return null;
	}

	@Override
	public void setDelegate(UiCommands delegate) {
		this.delegate = delegate;
	}

	@Override
	public boolean setProperty(int key, Object value) {
		switch (key) {
		case 35: // selected
			// Only a true value requests focus; false leaves focus unchanged, and the method
			// returns false for every key.
			if (((Boolean) value).booleanValue() == true)
			{
				requestFocus ();
			}
			break;
		default:
			break;
		}
		return false;
	}
}
