/*
 * Text view with a customface asset font that, on phones, fits two views (settings_show_header and
 * content_synopsis1) into three lines. After each draw it measures the text as one unbroken line.
 * With a LinearLayout parent it either shows all three lines and hides the parent's third child,
 * or ellipsizes the text and shows that child. getWidthOfText returns the same measurement.
 */
package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvatix.viewdini.MainActivity;
import com.pelvatix.viewdini.R;
import com.pelvatix.viewdini.VideoPortalApp;

public class CustomFacedTextView extends TextView 
{



	public CustomFacedTextView(Context context) {
		super(context);		
	}
	public CustomFacedTextView(Context context, AttributeSet attrs, int defStyle) 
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
	
	public CustomFacedTextView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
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
	protected void onDraw (Canvas canvas) 
	{
		super.onDraw(canvas);
		// On tablets need not limit to 3 lines
		if(((this.getId()==R.id.settings_show_header) || (this.getId()==R.id.content_synopsis1)) && (!VideoPortalApp.isTablet))
		{
			final Paint paint = this.getPaint();
			Rect rect = new Rect();
			// getTextBounds measures the whole text on a single line, so the width can be compared
			// with about three screen widths.
			paint.getTextBounds(this.getText().toString(), 0, this.getText().toString().length(), rect);
			final int width = rect.width();
			if (this.getParent() instanceof LinearLayout)
			{
				// Example: with screenWidth 480 the limit is 480 * 3 - 30 = 1410 px, so 1200 px of
				// text fits in three lines and 1500 px is ellipsized.
				if (width < (MainActivity.screenWidth * 3 - 30))
				{
					// The parent must have a child at index 2; getChildAt returns null otherwise,
					// and the setVisibility call on it throws.
					this.setLines(3);
					this.setEllipsize(null);
					((LinearLayout)this.getParent()).getChildAt(2).setVisibility(View.GONE);
					
				}
				else if (this.getParent() instanceof LinearLayout)
				{
					// Only the ellipsize mode changes here, and the line count keeps its earlier
					// value.
					this.setEllipsize(TextUtils.TruncateAt.END);
					((LinearLayout)this.getParent()).getChildAt(2).setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Uses the current paint, so the result follows the applied font and text size.
	 */
	public int getWidthOfText()
	{
		Rect rect = new Rect();
		Paint paint = this.getPaint();
		paint.getTextBounds(this.getText().toString(), 0, this.getText().toString().length(), rect);
		return rect.width();
	}
	
	
}
