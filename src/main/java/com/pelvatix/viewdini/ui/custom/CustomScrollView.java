/*
 * Scroll view that saves its scroll offset when it is hidden through PropertyBridge id 2 and
 * restores the offset when shown again. savedScrollX and savedScrollY carry the offset from the
 * hide branch to RestoreScrollTask.
 */
package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.symerex.client.ui.PropertyBridge;
import com.symerex.client.ui.UiCommands;

public class CustomScrollView extends ScrollView implements PropertyBridge
{
/**
 * Written when hidden and read by the restore task, which receives this view.
 */
int savedScrollX;
int savedScrollY;
private UiCommands delegate;

public CustomScrollView(Context context, AttributeSet attrs) 
{
	super(context, attrs);	
}
public CustomScrollView(Context context, AttributeSet attrs, int defStyle) 
{
	super(context, attrs, defStyle);
}
public CustomScrollView(Context context) 
{
	super(context);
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
	    case 2:
	        // The value must be a non-null Boolean, because unboxing null throws.
	        boolean visible = (Boolean) value;
	        if (visible)
	        {	        	
	        	    // The restore is posted before the view is shown, so it runs on a later
	        	    // message, after setVisibility.
	        	    this.post(new RestoreScrollTask(this));
	            	this.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	        	this.savedScrollX = this.getScrollX();
	        	this.savedScrollY = this.getScrollY();
	        	this.setVisibility(View.GONE);
	        }
	        break;	    
	}
	// Returns false for every id, 2 included.
	return result;
}
}
