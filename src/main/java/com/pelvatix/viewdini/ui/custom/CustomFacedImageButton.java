/*
 * Image button that installs a click listener, given this button, outside the layout editor.
 * Through PropertyBridge it hides the on-screen arrows for id 18, returns false for other ids and
 * reads back null.
 */
package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.symerex.client.ui.PropertyBridge;
import com.symerex.client.ui.UiCommands;

public class CustomFacedImageButton extends ImageButton implements PropertyBridge
{
UiCommands delegate;
public CustomFacedImageButton(Context context, AttributeSet attrs) {
	super(context, attrs);
	if(!this.isInEditMode())
	{	
		this.setOnClickListener(new FacedImageButtonClickListener(this));
	}
}
@Override
public void setDelegate(UiCommands delegate_in) {
	this.delegate = delegate_in;		
}
@Override
public Object getProperty(int arg0) {
	return null;
}
@Override
public boolean setProperty(int property_id, Object value) {
	boolean result = false;
	
    switch (property_id)
    {  	        
        case 18:
        	// The value is not inspected, so any value for id 18 hides the arrows.
        	ArrowsHelper.hideArrows();
        	    		
        	result = true;
        	break;
        
        default:        	
        	break;
    }
	
	return result;
}

}
