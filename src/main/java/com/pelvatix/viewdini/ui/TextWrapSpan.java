package com.pelvatix.viewdini.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Has no leading margin. It only reports where line number marginLineCount ends.
 */
final class TextWrapSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

    private int lineCounter = 0;
    private int marginLineCount;
    private TextImageWrapperView textImageWrapperView;

    TextWrapSpan(int marginlineCount, TextImageWrapperView textImageWrapperView) {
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
        // start is the line's start offset; 0 means drawing has restarted at the top, so the count
        // starts over.
        if (start == 0) {
        	lineCounter = 0;
        }
        lineCounter++;
        // end is the end offset of that line, e.g. with marginLineCount 3 the view receives the end
        // of the third line.
        if(marginLineCount==lineCounter) {
        	textImageWrapperView.setSpilttedTextView(end);
        }
    }
}
