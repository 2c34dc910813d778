/*
 * Shrinks the font after each draw until the last laid-out line fits within the view height,
 * lowering the pixel size by 2 on each pass.
 */
package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AutoScaleCustomFacedTextView extends CustomFacedTextView 
{
	public AutoScaleCustomFacedTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoScaleCustomFacedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}

	public AutoScaleCustomFacedTextView(Context context) {
		super(context);		
	}
	@Override
	protected void onDraw (Canvas canvas) 
	{
		super.onDraw(canvas);	
		int textHeight = this.getHeight();
		// getLineBounds returns the baseline y of the given line, so the loop compares the last
		// line's baseline, not its bottom, with the view height.
		int txtHeight = this.getLineBounds(this.getLineCount() - 1, null);
		
		float textSize = this.getTextSize();
		// Shrink the text until the last line fits into the view height
		while ((txtHeight > textHeight) && (textSize >= 8)) {
			// Trace: at 20 px in a view that is too short, sizes 18, 16 and so on are tried; once
			// a step brings the size below 8 the loop stops, so the smallest size reached is about
			// 6 px.
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize-2);
			textHeight = this.getHeight();
			txtHeight = this.getLineBounds(this.getLineCount() - 1, null);
			textSize = this.getTextSize();
		}
	}
	
}
