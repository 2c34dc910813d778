/*
 * Radio button whose typeface comes from the asset named by its customface attribute. Only the
 * two-argument constructor reads that attribute, so the other constructors keep the default font.
 */
package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.pelvatix.viewdini.R;

public class CustomFacedRadioButton extends RadioButton
{
public CustomFacedRadioButton(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
}


public CustomFacedRadioButton(Context context, AttributeSet attrs) {
	super(context, attrs);
	// The editor check keeps attribute reading and asset loading out of the layout preview.
	if(!this.isInEditMode())
	{
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CustomFacedFont);
        String fontName = a.getString(R.styleable.CustomFacedFont_customface);
        a.recycle();
        if(fontName != null)
        {
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),fontName);
            
            this.setTypeface(myTypeface);
            // OR'ing in the subpixel flag keeps the paint flags already set.
            this.setPaintFlags(this.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
        }
	}   
}


public CustomFacedRadioButton(Context context) {
	super(context);		
}

}
