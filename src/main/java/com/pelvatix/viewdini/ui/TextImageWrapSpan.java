/*
 * Leading-margin span that adds no indent but counts the lines it is drawn on. When the count
 * reaches marginLineCount, it passes that line's end offset to a TextImageWrapperView1 through
 * setSpilttedTextView.
 */
package com.pelvatix.viewdini.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

final class TextImageWrapSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

    private int lineCounter = 0;
    private int marginLineCount;
    private TextImageWrapperView1 textImageWrapperView;

    TextImageWrapSpan(int marginlineCount, TextImageWrapperView1 textImageWrapperView) {
        this.marginLineCount = marginlineCount;
        this.textImageWrapperView = textImageWrapperView;
    }

    @Override
    public final int getLeadingMargin(boolean first) {
            return 0;
    }

    @Override
    public final int getLeadingMarginLineCount() {
            return marginLineCount;
    }

    @Override
    public final void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, 
            int end, boolean first, Layout layout) {
        // A line starting at offset 0 means drawing has begun again from the top, so the count is
        // reset.
        if (start == 0) {
        	lineCounter = 0;
        }
        lineCounter++;
        // With marginLineCount 2, the view gets the end offset of the second line; later lines
        // report nothing until the next pass from offset 0.
        if(marginLineCount==lineCounter) {
        	textImageWrapperView.setSpilttedTextView(end);
        }
    }
}
