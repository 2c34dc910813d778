/*
 * Button that loads its typeface from the asset path in its customface attribute and, outside the
 * layout editor, installs a click listener that is given this button. Through PropertyBridge, id
 * 18 either hides the arrows or recolours the text, and id 24 sets the selected state from a
 * string.
 */
package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.symerex.client.ui.PropertyBridge;
import com.symerex.client.ui.UiCommands;
import com.pelvatix.viewdini.R;

public class CustomFacedButton extends Button implements PropertyBridge
{
UiCommands delegate;

@Override
public void setDelegate(UiCommands delegate_in) {
	this.delegate = delegate_in;		
}

@Override
public Object getProperty(int arg0) {	
	return null;
}
public CustomFacedButton(Context context, AttributeSet attrs) 
{
	super(context, attrs);
	// The editor check keeps attribute reading, asset loading and the listener out of the layout
	// preview.
	if(!this.isInEditMode())
	{
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CustomFacedFont);
	    // The customface attribute holds an asset path. It is read before recycle because the
	    // array must not be used afterwards.
	    String fontName = a.getString(R.styleable.CustomFacedFont_customface);
	    a.recycle();
	    if(fontName != null)
	    {
	        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),fontName);	        
	        this.setTypeface(myTypeface);
	        // The subpixel flag is OR'ed into the existing paint flags, so the flags already set
	        // stay on.
	        this.setPaintFlags(this.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
	    } 
	    this.setOnClickListener(new FacedButtonClickListener(this));
	}   
}
@Override
public boolean setProperty(int property_id, Object value) {
	 
	boolean result = false;
	
    switch (property_id)
    {  	
        case 18:
        	// The value must be a String. DISMISS_INDICATOR, compared ignoring case, hides the
        	// arrows; any other value goes to Color.parseColor, so "#FF0000" turns the text red.
        	if (((String)value).equalsIgnoreCase(("DISMISS_INDICATOR"))) {
        		ArrowsHelper.hideArrows();
        		result = true;
        	}
        	else {        		
        		setTextColor(Color.parseColor((String)value));
        		result = true;
        	}
        	break;
        	
        case 24:        	
        	// Boolean.parseBoolean is true only for "true" in any case, so every other string
        	// deselects; result stays false even though the state changes.
        	this.setSelected(Boolean.parseBoolean((String)value));        	
        	break;
        default:        	
        	break;
    }
	
	return result;
}

}
