/*
 * Posted by TextImageWrapperView.layoutText to fit the primary text to the image's height. It
 * trims the stored image height when the image starts above the text and divides by the stored
 * text size to get a line count. On tablets it takes one line off that count. It then sets the
 * text again with a TextWrapSpan, with the owner's updating flag raised so the watcher skips its
 * relayout.
 */
package com.pelvatix.viewdini.ui;

import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvatix.viewdini.VideoPortalApp;

final class WrapperLayoutRunnable implements Runnable {
    WrapperLayoutRunnable(TextImageWrapperView wrapperview, TextView product_text, ImageView imageView, String s, TextImageWrapperView updateView){
        owner = wrapperview;
        textView = product_text;
        image = imageView;
        text = s;
        target = updateView;
    }

    public final void run(){
        int textTop = textView.getTop();
        int imageTop = image.getTop();
        int textLocation[] = new int[2];
        int imageLocation[] = new int[2];
        textView.getLocationOnScreen(textLocation);
        image.getLocationOnScreen(imageLocation);
        // Only the part of the image level with the text counts. For example, height 200 with
        // image top 0 and text top 40 leaves 160.
        if(imageTop < textTop){
        	int imageHeight = image.getLayoutParams().height;
	        imageHeight = imageHeight - (textTop - imageTop);
	        owner.imageHeight = imageHeight;
        }
        int line_height = owner.imageHeight;
        float font_size = owner.textSize;
        // Float division, floored. For example, 160 / 24 = 6.67 gives 6 lines, or 5 when isTablet
        // is set.
        int maxLines = (int)Math.floor(line_height / font_size);
        if(VideoPortalApp.isTablet){
        	maxLines--;
        }
        owner.primaryText.setMaxLines(maxLines);
        int length = text.length();
        SpannableString spannablestring = new SpannableString(text);
        // The span covers the whole text and carries the line cap and the target view.
        spannablestring.setSpan(new TextWrapSpan(maxLines,target), 0, length, 0);
        // Keeps the watcher from reacting to this setText, which would otherwise post another
        // runnable and repeat.
        owner.updating = true;
        textView.setText(spannablestring);
        owner.updating = false;
    }

    final TextImageWrapperView owner;
    final TextView textView;
    final ImageView image;
    final String text;
    final TextImageWrapperView target;
}
