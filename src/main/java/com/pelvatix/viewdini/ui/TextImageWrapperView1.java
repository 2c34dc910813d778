/*
 * Relative layout that inflates an attribute-named layout and fits its primary text beside an
 * image, using the Wrapper1 watcher and runnable. The constructor looks up the layout and view ids
 * by name, installs the watcher, and calls layoutText. layoutText stores the image's layout height
 * and text size, then posts a runnable. The runnable computes a line cap and resets the text with
 * a span. The updating flag keeps the watcher from treating that reset as a new edit.
 */
package com.pelvatix.viewdini.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvatix.viewdini.R;

public class TextImageWrapperView1 extends RelativeLayout {
    
    TextView primaryText;
    TextView secondaryText;
    /**
     * Set only while the runnable calls setText, so the watcher ignores that change.
     */
    boolean updating = false;
    /**
     * Taken from the image's layout params on each layoutText call and possibly trimmed later by
     * the runnable.
     */
    int imageHeight = 0;
    float textSize = 0;
    /**
     * Starts as this and serves as the target passed to each runnable.
     */
    TextImageWrapperView1 selfRef = this;
    
    public TextImageWrapperView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout and the two view ids are resolved by name at runtime, so renaming those
        // resources breaks lookup silently.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextImageWrap);
        String layout = ta.getString(R.styleable.TextImageWrap_layout);
        String image = ta.getString(R.styleable.TextImageWrap_image_id);
        String text = ta.getString(R.styleable.TextImageWrap_text_id);
        ta.recycle();
        int layoutId = getResources().getIdentifier(layout, "layout", context.getPackageName());
        int textId = getResources().getIdentifier(text, "id", context.getPackageName());
        int imageId = getResources().getIdentifier(image, "id", context.getPackageName());
        View v = inflate(context, layoutId, null);
        ImageView imageView = (ImageView)v.findViewById(imageId);
        primaryText = (TextView)v.findViewById(textId);
        primaryText.setBackgroundDrawable(null);
        secondaryText = (TextView)v.findViewById(R.id.secondary_text);
        secondaryText.setBackgroundDrawable(null);
        primaryText.addTextChangedListener(new Wrapper1TextWatcher(this,imageView));
        // Handles the initial text, which no text watcher sees.
        layoutText(primaryText.getText().toString(), imageView, primaryText, selfRef);
        this.addView(v);
    }
    
    /**
     * Puts the primary text from index n+1 onward into the secondary view, dropping the character
     * at n. With "Hello world" and n 5, the result is "world". It does nothing unless the text is
     * longer than n.
     */
    public void setSpilttedTextView(int n){
        String value = primaryText.getText().toString();
        if(value.length()>n && secondaryText != null){
            String secondaryTextValue = value.substring(n+1);
            secondaryText.setText(secondaryTextValue);
        }
    }
    
    public final void layoutText(String value, ImageView imageView, TextView textView, TextImageWrapperView1 updateView) {
        imageHeight = imageView.getLayoutParams().height;
        textSize = textView.getPaint().getTextSize();
        // Deferred via post so that positions are read after layout.
        post(new Wrapper1LayoutRunnable(this,textView,imageView,value,updateView));
    }
    
   
}
