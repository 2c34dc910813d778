/*
 * Posted by TextImageWrapperView1.layoutText to fit the primary text to the image's height. It
 * trims the stored image height when the image starts above the text, then divides by the stored
 * text size to get a line count and subtracts one. Finally it sets the text again with a
 * TextImageWrapSpan. The owner's updating flag is raised around setText so the watcher skips its
 * relayout.
 */
package com.pelvatix.viewdini.ui;

import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

final class Wrapper1LayoutRunnable implements Runnable {
    Wrapper1LayoutRunnable(TextImageWrapperView1 wrapperview, TextView product_text, ImageView imageView, String s, TextImageWrapperView1 updateView){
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
        // When the image starts above the text, only the part level with the text counts. For
        // example, height 200 with image top 0 and text top 40 leaves 160.
        if(imageTop < textTop){
        	int imageHeight = image.getLayoutParams().height;
	        imageHeight = imageHeight - (textTop - imageTop);
	        owner.imageHeight = imageHeight;
        }
        int line_height = owner.imageHeight;
        float font_size = owner.textSize;
        // Float division, floored. For example, 160 / 24 = 6.67 gives 6, and the next line makes
        // it 5.
        int maxLines = (int)Math.floor(line_height / font_size);
        maxLines--;
        owner.primaryText.setMaxLines(maxLines);
        int length = text.length();
        SpannableString spannablestring = new SpannableString(text);
        // The span covers the whole text and carries the line cap and the target view.
        spannablestring.setSpan(new TextImageWrapSpan(maxLines,target), 0, length, 0);
        // Without this flag, the setText below would trigger the watcher, which would post another
        // runnable and repeat.
        owner.updating = true;
        textView.setText(spannablestring);
        owner.updating = false;
    }

    final TextImageWrapperView1 owner;
    final TextView textView;
    final ImageView image;
    final String text;
    final TextImageWrapperView1 target;
}
