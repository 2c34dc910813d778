/*
 * Text view for comment text that takes its font from the customface asset attribute and accepts
 * HTML text through PropertyBridge id 3, which it renders with Html.fromHtml. Every setProperty
 * call is logged at debug level, and only id 3 reports success. The stored delegate is not read
 * anywhere in this class.
 */
package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.symerex.client.ui.PropertyBridge;
import com.symerex.client.ui.UiCommands;
import com.pelvatix.viewdini.R;

public class CustomFacedCommentsTextView extends TextView implements PropertyBridge
{
	private UiCommands delegate;	
	
	/**
	 * No attributes are available here, so the default typeface stays.
	 */
	public CustomFacedCommentsTextView(Context context) 
	{
		super(context);
	}
	
	public CustomFacedCommentsTextView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		if(!this.isInEditMode())
		{
			TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CustomFacedFont);
			// The font is applied only when the styled array and its customface asset name are both
			// present.
			if(a!=null)
			{
				String fontName = a.getString(R.styleable.CustomFacedFont_customface);
				// Recycling comes after getString because a recycled array must not be read; the
				// string already taken stays usable.
				a.recycle();
				if(fontName != null)
				{
					Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),fontName);	        
					this.setTypeface(myTypeface);
					this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
				}
			}
		}	
	}
	
	/**
	 * Applies the font the same way as the two-argument constructor, with the given default style.
	 */
	public CustomFacedCommentsTextView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		if(!this.isInEditMode())
		{
			TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CustomFacedFont);		
			if(a!=null)
			{
				String fontName = a.getString(R.styleable.CustomFacedFont_customface);
				a.recycle();
				if(fontName != null)
				{
					Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),fontName);	        
					this.setTypeface(myTypeface);
					this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
				}
			}
		}	
	}
	
	@Override
	public void setDelegate(UiCommands delegate_in) 
	{
		this.delegate = delegate_in;
	}

	@Override
	public Object getProperty(int property_id) 
	{
		return null;
	}

	@Override
	public boolean setProperty(int property_id, Object value) 
	{
		boolean result = false;
		// The value is logged in its string form for
		// every property id. A null value is logged as "null".
		Log.d("CustomFacedCommentsTextView","set Property "+value);
		switch (property_id)
		{
			case 3:
			{				
				// A null value leaves the text unchanged but still counts as handled, and a
				// non-String value fails the cast. Example: "<b>Nice</b> clip" shows "Nice" in
				// bold followed by " clip".
				if(value!=null)
					setText(Html.fromHtml((String)value));
				
				result = true;
				break;
			}
			default:
			{
				break;
			}
		}
		// Every id other than 3 returns false.
		return result;
	}
}
