package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.pelvatix.viewdini.R;

/**
 * Checked text view whose font is loaded from the asset named by the customface attribute. A
 * missing attribute keeps the default typeface.
 */
public class CustomFacedCheckedTextView extends CheckedTextView 
{
	public CustomFacedCheckedTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if(!this.isInEditMode())
		{
			TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CustomFacedFont);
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
